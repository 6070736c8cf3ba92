// Stand-in for MagicIndicator's IPagerTitleView (net.lucode.hackware.magicindicator): a tab title view (implementations are Views).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /**
     * The pager scrolls away from this title; percent goes 0 to 1.
     */
    void onLeave(int index, int totalCount, float leavePercent);

    /**
     * The pager scrolls towards this title; percent goes 0 to 1.
     */
    void onEnter(int index, int totalCount, float enterPercent);
}
