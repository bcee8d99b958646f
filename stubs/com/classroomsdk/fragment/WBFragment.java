// Stand-in for the classroom SDK's WBFragment (not served by any registry): the whiteboard area.
package com.classroomsdk.fragment;

import androidx.fragment.app.Fragment;

public class WBFragment extends Fragment {
    public void refreshCourse() {
    }
}
