package com.ixvofen.carmaster.activity;

import com.ixvofen.carmaster.sortlistview.SideBar;

/**
 * Jumps the city list to the first entry for the letter chosen on the side bar.
 */
class SideBarSectionListener implements SideBar.SideBarListener {
    /*=========================================================================+
    |             V A R I A B L E S              V A R I A B L E S              |
    +=========================================================================*/
    final FocusCitySelectorNewActivity activity;

    /*=========================================================================+
    |             C O N S T R U C T O R          C O N S T R U C T O R          |
    +=========================================================================*/
    SideBarSectionListener(final FocusCitySelectorNewActivity activity) {
        this.activity = activity;
    }

    /*=========================================================================+
    |             M E T H O D S                  M E T H O D S                  |
    +=========================================================================*/
    @Override
    public void onSectionChanged(String letter) {
        //该字母首次出现的位置
        int position = activity.adapter.getPositionForSection(letter.charAt(0));
        // -1 means no city starts with that letter, so the list stays where it is. Only the first
        // character of letter is used.
        if (position != -1) {
            activity.listView.setSelection(position);
        }
    }

}
