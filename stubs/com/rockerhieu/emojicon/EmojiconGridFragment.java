// Stand-in for the emojicon library's com.rockerhieu.emojicon.EmojiconGridFragment: a grid of
// emoji (the Unicode "Emoticons" block, U+1F600..U+1F64F); tapping one tells the activity, which
// implements OnEmojiconClickedListener.
package com.rockerhieu.emojicon;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

public class EmojiconGridFragment extends Fragment {
    private static final int FIRST = 0x1F600;
    private static final int LAST = 0x1F64F;

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    private OnEmojiconClickedListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnEmojiconClickedListener) {
            listener = (OnEmojiconClickedListener) activity;
        }
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final List<Emojicon> emojicons = new ArrayList<Emojicon>();
        List<String> texts = new ArrayList<String>();
        for (int codePoint = FIRST; codePoint <= LAST; codePoint++) {
            Emojicon emojicon = Emojicon.fromCodePoint(codePoint);
            emojicons.add(emojicon);
            texts.add(emojicon.getEmoji());
        }
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(7);
        grid.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, texts));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onEmojiconClicked(emojicons.get(position));
                }
            }
        });
        return grid;
    }
}
