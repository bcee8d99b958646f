// Stand-in for the classroom SDK's WBFragment (not served by any registry): the whiteboard area.
package com.classroomsdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class WBFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View board = new View(inflater.getContext());
        board.setBackgroundColor(0xFFFFFFFF);
        return board;
    }

    /** Reloads the course: the board's view is made anew. */
    public void refreshCourse() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().detach(this).attach(this).commitAllowingStateLoss();
        }
    }
}
