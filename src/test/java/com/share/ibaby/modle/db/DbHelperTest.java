/*
 * Exercises the app's database helper under Robolectric. Each test takes the DataBase from
 * DbHelper.getInstance or getDb and checks how entity classes are inserted, saved, updated,
 * queried and deleted. setUp clears DbHelper's static database and instance fields before every
 * test so that the helper builds its DataBase again. The first test repeats that reset midway to
 * show that stored rows outlive it. The nested Note class is a minimal table with an
 * auto-increment key and one ignored field.
 */
package com.share.ibaby.modle.db;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.dv.orm.db.DataBase;
import com.dv.orm.db.annotation.Ignore;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;
import com.dv.orm.db.assit.QueryBuilder;
import com.dv.orm.db.model.ColumnsValue;
import com.dv.orm.db.model.ConflictAlgorithm;
import com.share.ibaby.entity.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbHelperTest {
    /**
     * Application context from Robolectric, replaced before every test.
     */
    private Context context;

    /**
     * Mapped to the table note: id is filled in by the database on save, and draft is kept out of
     * the table.
     */
    @Table("note")
    public static class Note {
        @PrimaryKey(PrimaryKey.AssignType.AUTO_INCREMENT)
        public long id;
        public String text;
        @Ignore
        public String draft;
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        DbHelper.database = null; // as MyApplication.logout does
        // Clearing both statics makes the next getInstance build a new DataBase instead of reusing
        // one left from an earlier test.
        DbHelper.instance = null;
    }

    /**
     * Builds a UserReg keyed by id, with every other field fixed, so tests can check that columns
     * they do not touch, such as Week 12 and Sex true, survive an update.
     */
    private static UserReg user(String id, String nick) {
        UserReg user = new UserReg();
        user.Id = id;
        user.NickName = nick;
        user.Phone = "13800000000";
        user.Pwd = "secret";
        user.Week = 12;
        user.Sex = true;
        return user;
    }

    /**
     * Insert refuses a taken key, update rewrites the row found by key, and save replaces it; the
     * row count stays at 1 throughout.
     */
    @Test
    public void userIsReadBackAndUpdatedInPlace() {
        // MyApplication.saveUser: insert the first time, update afterwards; getUser: count, then queryAll
        DataBase db = DbHelper.getInstance(context);
        assertEquals(0, db.queryCount(UserReg.class));
        db.insert(user("u1", "Mia"));
        assertEquals(-1, db.insert(user("u1", "Mia Li")));   // the key is taken: nothing added
        assertEquals(1, db.queryCount(UserReg.class));

        // update finds the row by its Id u1 and writes this object's fields, so Integral becomes
        // 30 and NickName becomes Mia Li.
        UserReg changed = user("u1", "Mia Li");
        changed.Integral = 30;
        db.update(changed);

        List<UserReg> users = DbHelper.getInstance(context).queryAll(UserReg.class);
        assertEquals(1, users.size());
        assertEquals("u1", users.get(0).Id);
        assertEquals("Mia Li", users.get(0).NickName);
        assertEquals(30, users.get(0).Integral);
        assertEquals(12, users.get(0).Week);
        assertEquals(true, users.get(0).Sex);

        // save replaces the row with the same key; after logout the helper reopens the same file
        db.save(user("u1", "Mia W"));
        // Clearing the statics a second time and calling getDb opens a new DataBase object, as
        // assertNotSame proves, while the count and NickName show the saved row persisted.
        DbHelper.database = null;
        DbHelper.instance = null;
        DataBase reopened = DbHelper.getDb(context);
        assertNotSame(db, reopened);
        assertEquals(1, reopened.queryCount(UserReg.class));
        assertEquals("Mia W", reopened.queryAll(UserReg.class).get(0).NickName);

        // only the given columns change (ChatDetailActivity's state update)
        Diagnosis diagnosis = new Diagnosis();
        diagnosis.Id = "d1";
        diagnosis.Content = "hello";
        reopened.save(diagnosis);
        Diagnosis stored = reopened.queryById("d1", Diagnosis.class);
        // ColumnsValue pairs names with values by position, here State with 3; Content keeps hello
        // because it is not listed.
        reopened.update(stored, new ColumnsValue(new String[]{"State"}, new Object[]{3}), ConflictAlgorithm.Replace);
        stored = reopened.queryById("d1", Diagnosis.class);
        assertEquals(3, stored.State);
        assertEquals("hello", stored.Content);
        // queryById on a key never stored returns null rather than throwing.
        assertNull(reopened.queryById("d2", Diagnosis.class));
    }

    /**
     * Saves five ChatDetail rows and pages through one conversation the way loadChatPage does.
     */
    @Test
    public void queryBuilderReturnsOnlyMatchingRowsInOrder() {
        DataBase db = DbHelper.getInstance(context);
        List<ChatDetail> details = new ArrayList<ChatDetail>();
        for (int i = 1; i <= 5; i++) {
            ChatDetail detail = new ChatDetail();
            detail.ClientMsgId = "m" + i;
            // Odd i gives m1, m3 and m5 in odd and m2, m4 in even; Created ends in the digit i, so
            // sorting it as text follows i.
            detail.ChatMainId = i % 2 == 0 ? "even" : "odd";
            detail.Created = "2015-06-0" + i;
            details.add(detail);
        }
        // save takes the whole list in one call.
        db.save(details);

        // ChatDetailActivity.loadChatPage
        QueryBuilder qb = new QueryBuilder(ChatDetail.class)
                .where("ChatMainId = ?", new String[]{"odd"})
                .appendOrderDescBy("Created")
                .limit("0," + 2);
        // limit 0,2 means offset 0, count 2: of m1, m3 and m5 sorted by Created descending, the
        // page is m5 then m3.
        ArrayList<ChatDetail> page = db.query(qb);
        assertEquals(2, page.size());
        assertEquals("m5", page.get(0).ClientMsgId);
        assertEquals("m3", page.get(1).ClientMsgId);
        // The same where clause without a limit counts all three odd rows.
        assertEquals(3, db.queryCount(new QueryBuilder(ChatDetail.class).where("ChatMainId = ?", new String[]{"odd"})));
        // Created below the fifth day drops m5, leaving m1 and m3.
        assertEquals(2, db.query(new QueryBuilder(ChatDetail.class).columns()
                .where("ChatMainId = ? and Created < ?", new String[]{"odd", "2015-06-05"})).size());
        assertEquals(5, db.queryAll(ChatDetail.class).size());
    }

    @Test
    public void ignoredAndMappedFieldsAreNotStored() {
        DataBase db = DbHelper.getInstance(context);
        Note note = new Note();
        note.text = "kick";
        note.draft = "unsaved";
        // Saving with an AUTO_INCREMENT key writes the new row id back into note.id, and the first
        // row gets 1.
        db.save(note);
        assertEquals(1, note.id); // the database numbered the row
        Note stored = db.queryAll(Note.class).get(0);
        assertEquals("kick", stored.text);
        // draft was set before save but reads back null because @Ignore kept it out of the table.
        assertNull(stored.draft);

        // CareInfo keeps its list as JSON in a column; the @Mapping list itself is not a column
        CareInfo info = new CareInfo();
        info.YunWeek = "12";
        info.SelfRatedHealths = "[{\"Id\":\"s1\",\"Name\":\"sleep\"}]";
        // The same data now exists twice: as the JSON string column and as the parsed list.
        info.srhList = CareInfo.getSrhList(info.SelfRatedHealths);
        db.save(info);
        // The list is saved as its own SelfRatedHealths rows, which is why the count below is 1.
        db.save(info.srhList);
        // SQLite matches column names without regard to case, so yunWeek finds the YunWeek column.
        QueryBuilder builder = new QueryBuilder(CareInfo.class).columns(new String[]{}).where("yunWeek = ?", new String[]{"12"});
        CareInfo read = (CareInfo) db.query(builder).get(0);
        // The list comes back null, so its data has to be parsed again from the JSON string, as
        // the next line does.
        assertNull(read.srhList);
        assertEquals("sleep", CareInfo.getSrhList(read.SelfRatedHealths).get(0).Name);
        assertEquals(1, db.queryCount(SelfRatedHealths.class));
    }

    /**
     * Counting each entity class creates its table on first use; a 0 for each shows the class maps
     * to a table and starts empty, and the class name given as the message names any class that
     * fails.
     */
    @Test
    public void everyStoredEntityGetsItsTableOnFirstUse() {
        DataBase db = DbHelper.getInstance(context);
        for (Class<?> c : Arrays.asList(AdvEntity.class, AskDocList.class, BaseHospital.class, CareFore.class, CareInfo.class,
                ChatDetail.class, Circle.class, CircleList.class, CircleType.class, City.class, Departments.class, Diagnosis.class,
                DrinkWater.class, ExpertInte.class, FreeDiagnosis.class, KdgCategory.class, KdgFoodCategory.class,
                JobTitle.class, KdgFoodsInfo.class, MainPageRecommend.class, NoteInfo.class, Pregnancy.class, PregnancyDetail.class,
                PrivateDoctor.class, Remind.class, RemindDay.class, SelfRatedHealths.class, SystemInfo.class,
                TalkingInfo.class, TodayFocus.class, UserReg.class, UserUnReg.class, Weather.class, WeekMind.class)) {
            assertEquals(c.getSimpleName(), 0, db.queryCount(c));
        }
        // City keeps its districts (a Serializable list)
        City city = new City();
        city.Id = "1";
        city.SubList = new ArrayList<City>();
        city.SubList.add(new City());
        city.SubList.get(0).Name = "Haidian";
        db.save(city);
        // The nested SubList round-trips inside a single City row, so the district name is read
        // back from that row.
        assertEquals("Haidian", db.queryAll(City.class).get(0).SubList.get(0).Name);
        // delete with a class removes every row of that table.
        db.delete(City.class);
        assertEquals(0, db.queryCount(City.class));
    }
}
