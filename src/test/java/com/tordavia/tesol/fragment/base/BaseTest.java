package com.tordavia.tesol.fragment.base;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.tordavia.tesol.AppTest;
import com.tordavia.tesol.R;
import org.junit.Test;
import org.robolectric.Robolectric;

public class BaseTest extends AppTest {

    @Test
    public void teacherAndTrainerLandOnHomeWithTheFirstSession() {
        for (String[] user : new String[][] {{"teacher@example.com", "Teacher123"}, {"trainer@example.com", "Trainer123"}}) {
            Base base = Robolectric.buildActivity(Base.class, logIn(user[0], user[1])).setup().get();
            assertEquals(R.id.homeFragment, base.navController.getCurrentDestination().getId());
            TextView name = base.findViewById(R.id.tvSessionName);
            RecyclerView slides = base.findViewById(R.id.rvImageList);
            waitUntil(user[0] + "'s first session", () -> slides.getAdapter() != null);
            assertEquals("Session 1: Teaching vocabulary", name.getText().toString());
            assertEquals(2, slides.getAdapter().getItemCount());
        }
    }
}
