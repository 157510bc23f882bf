package com.cylenix.fashionlaunch;

import static org.junit.Assert.assertTrue;

import com.cylenix.fashionlaunch.views.activities.MainActivity;
import com.cylenix.fashionlaunch.views.fragments.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsOnLoginScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.flFragmentContainer) instanceof LoginFragment);
    }
}
