/*
 * Fixed action that pairs the more string with the more icon.
 */
package mans.auto.phone.cooling.master.views.actionview;

import mans.auto.phone.cooling.master.R;

public class MoreAction extends Action {

    public MoreAction() {
        super(R.string.more, R.drawable.ic_more);
    }
}
