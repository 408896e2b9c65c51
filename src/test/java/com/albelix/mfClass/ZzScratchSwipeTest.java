package com.albelix.mfClass;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.albelix.freeems.R;
import com.albelix.myfitapplib.App;
import com.albelix.swipe.SwipeLayout;
import com.albelix.utils.MFFavourite;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZzScratchSwipeTest {
    @Test
    public void drag() {
        Realm realm = App.getRealmInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(new MFFavourite("1", 2, "A", "S", "{}"));
        realm.copyToRealmOrUpdate(new MFFavourite("2", 2, "B", "S", "{}"));
        realm.commitTransaction();
        MFActivityScheduleFavouriteList list = Robolectric.buildActivity(MFActivityScheduleFavouriteList.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = list.findViewById(R.id.favourites_list);
        SwipeLayout s0 = (SwipeLayout) rows.getChildAt(0);
        SwipeLayout s1 = (SwipeLayout) rows.getChildAt(1);
        System.out.println("W " + s0.getWidth() + " H " + s0.getHeight() + " trashW " + s0.getChildAt(0).getWidth() + " trashL " + s0.getChildAt(0).getLeft());
        drag(s0);
        System.out.println("OPEN0 " + s0.isOpen() + " left " + s0.getChildAt(1).getLeft());
        drag(s1);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("OPEN0 " + s0.isOpen() + " OPEN1 " + s1.isOpen() + " left0 " + s0.getChildAt(1).getLeft()+ " left1 " + s1.getChildAt(1).getLeft());
    }
    private void drag(View v) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 600 - i * 40, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 200, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
