/*
 * Lets the user edit the nickname and returns it to the caller. onCreate injects the views, sets
 * the title and bar actions, and pre-fills the input from the application's user record;
 * confirming hands a non-empty entry back as an activity result.
 */
package com.share.ibaby.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.StringUtils;
import com.app.resources.Widgets.DvClearEditText;
import com.share.ibaby.R;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.ui.base.BaseActivity;

public class EditNickNameActivity
  extends BaseActivity
{

    @InjectView(R.id.tv_tips_nick_name)
    TextView tvTipsNickName;
    @InjectView(R.id.et_nick_name)
    DvClearEditText etNickName;


  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
      ButterKnife.inject(this);

      setTitleIfNotEmpty("修改昵称");
      setBackListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              onBackPressed();
          }
      });
      setOtherText("确定", new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // Appending an empty string turns the Editable into a String; when
              // StringUtils.isEmpty reports it empty, the tap does nothing and the screen stays
              // open.
              if (!StringUtils.isEmpty(etNickName.getText() + "")) {
                  Intent intent = new Intent();
                  intent.putExtra("message", "" + etNickName.getText());
                  // -1 is RESULT_OK; the caller reads the new nickname from the message extra.
                  setResult(-1, intent);
                  finish();
              }
          }
      });

      etNickName.setText(StringUtils.nullToEmpty(MyApplication.getInstance().getUserReg().NickName));
      etNickName.requestFocus();
  }

  @Override
  protected int getContentLayoutId()
  {
    return R.layout.edit_nick_name_activity;
  }
}
