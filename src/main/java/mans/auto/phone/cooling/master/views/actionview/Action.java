package mans.auto.phone.cooling.master.views.actionview;

/**
 * What an ActionView shows: a word on an icon.
 */
public class Action {
    /**
     * Both are resource ids, for setText and setBackgroundResource.
     */
    final int label;
    final int icon;

    Action(int label, int icon) {
        this.label = label;
        this.icon = icon;
    }
}
