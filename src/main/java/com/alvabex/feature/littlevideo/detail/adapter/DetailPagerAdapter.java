/*
 * Feeds DetailFragment pages to a ViewPager from a list of group item ids that can be replaced,
 * appended to or trimmed. A fragment is looked up by a tag built from the pager's id and its
 * position. The adapter also tracks the primary page, so fragments learn when they become visible
 * or hidden. A pinned default group id may sit in the list, and its index is held in pendingIndex.
 * getItemPosition reports the fragment at that index as gone, so the pager rebuilds it after
 * notifyDataSetChanged.
 */
package com.alvabex.feature.littlevideo.detail.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.bytedance.common.utility.Logger;
import com.alvabex.feature.littlevideo.detail.DetailFragment;
import com.alvabex.feature.littlevideo.detail.DetailHelper;
import com.alvabex.feature.littlevideo.detail.LittleVideoDetailActivity;
import com.ss.android.common.app.BaseFragmentPagerAdapter;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

public class DetailPagerAdapter extends BaseFragmentPagerAdapter{
    private ViewPager viewPager;
    private LittleVideoDetailActivity activity;
    private List<Long> itemIds;
    /**
     * getItemId returns idOffset plus the position, so raising the offset gives every position an
     * id it has not used before.
     */
    private long idOffset = 0;
    /**
     * Index of the pinned default id at the time it was last seen. -1 means no page is marked for
     * rebuilding.
     */
    private int pendingIndex = -1;
    private long groupId;
    WeakReference<Object> primaryItem;

    public DetailPagerAdapter(FragmentManager fm, ViewPager pager, LittleVideoDetailActivity activity, long groupId) {
        super(fm);
        viewPager = pager;
        this.activity = activity;
        this.groupId = groupId;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment result = (Fragment)super.instantiateItem(container, position);
        return result;
    }

    @Override
    public Fragment getItem(int position) {
        // A null id list yields a fragment for id -1. Each new fragment is made the activity's
        // scale listener, so the most recently created page holds that role.
        DetailFragment result = DetailFragment.newInstance(itemIds == null ? -1 : itemIds.get(position), groupId);
        activity.setScaleListener(result);
        return result;
    }

    /**
     * Scans every position for the fragment with the same identity. The fragment's own index is
     * returned unless that index equals pendingIndex. A fragment that is not found, or a null
     * object, gives POSITION_NONE.
     */
    @Override
    public int getItemPosition(Object object) {
        if (object != null) {
            for (int i = 0; i < getCount(); i++) {
                if (getFragmentAt(i) == object) {
                    // the fragment at pendingIndex is reported as gone so the pager rebuilds it
                    if (pendingIndex < 0 || pendingIndex != i) {
                        return i;
                    }
                }
            }
            return POSITION_NONE;
        }
        return POSITION_NONE;
    }

    @Override
    public long getItemId(int position) {
        return idOffset + position;
    }

    public void advanceIdOffset() {
        // Called after a removal, so getCount is already one lower. For example, with five items
        // and offset 0 the ids are 0 to 4. After one removal the count is 4 and the offset grows
        // by 5, so the ids become 5 to 8 and none of the old ids is reused.
        idOffset += (getCount() + 1);
    }

    @Override
    public int getCount() {
        return itemIds == null ? 0 : itemIds.size();
    }
    
    /**
     * A null or empty list is ignored. Otherwise the list is stored by reference, so later edits
     * made by this adapter change the caller's list.
     */
    public void setItemIds(List<Long> list) {
        if (list != null && !list.isEmpty()) {
            itemIds = list;

            if (itemIds.contains(DetailHelper.defaultGroupId)) {
                pendingIndex = itemIds.indexOf(DetailHelper.defaultGroupId);
            }

            notifyDataSetChanged();
        }
    }

    public void removePinnedItem() {
        if (itemIds.contains(DetailHelper.defaultGroupId)) {
            itemIds.remove(DetailHelper.defaultGroupId);
        }

        notifyDataSetChanged();
    }
    
    /**
     * Takes the pinned default id out of the current list and records its old index. Incoming ids
     * already present are removed, then the whole batch is appended, so repeated ids move to the
     * end in the batch's order. For example, [1, 2, D] plus [2, 3] with pinned true gives
     * pendingIndex 2, then [1], then [1, 2, 3], then [1, 2, 3, D].
     */
    public synchronized void addItemIds(List<Long> list, boolean pinned) {
        if (list != null && list.size() > 0) {
            if (itemIds != null && itemIds.contains(DetailHelper.defaultGroupId)) {
                pendingIndex = itemIds.indexOf(DetailHelper.defaultGroupId);

                Iterator<Long> iter = itemIds.iterator();
                while(iter.hasNext()) {
                    Long id = iter.next();
                    if (id == DetailHelper.defaultGroupId) {
                        iter.remove();
                    }
                }
            }

            if (itemIds == null) {
                itemIds = list;
            } else {
                for (Long l : list) {
                    if (itemIds.contains(l)) {
                        itemIds.remove(l);
                    }
                }

                itemIds.addAll(list);
            }
            
            if (pinned) {
                itemIds.add(DetailHelper.defaultGroupId);
            }
            
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the index the id held before removal, or -1 if the id was absent or null. The id
     * offset is advanced so the remaining pages get new item ids.
     */
    public int removeItem(Long id) {
        int index = -1;
        if (id != null && itemIds != null && itemIds.contains(id)) {
            index = itemIds.indexOf(id);
            itemIds.remove(id);
            advanceIdOffset();
            notifyDataSetChanged();
        }
        return index;
    }

    public List<Long> getItemIds() {
        return itemIds;
    }

    /**
     * Positions outside the list, or a missing list, give -1 rather than an exception.
     */
    public long getItemIdAt(int position) {
        if (position < 0 || itemIds == null || position >= itemIds.size()) {
            return -1;
        }
        return itemIds.get(position);
    }

    /**
     * Returns null when no fragment with that tag is currently in the fragment manager.
     */
    public Fragment getFragmentAt(int position) {
        String tag = makeFragmentName(viewPager.getId(), position);
        return fragmentManager.findFragmentByTag(tag);
    }

    /**
     * After the base handling, the fragment is also queued for removal in the current transaction
     * if one is open. Any failure is logged and swallowed.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        if (object instanceof Fragment) {
            try {
                Fragment fragment = (Fragment)object;
                if (curTransaction != null) {
                    curTransaction.remove(fragment);
                }
            } catch (Throwable t) {
                Logger.w("DetailPagerAdapter", "destroyItem remove fragment exception: " + t);
            }
        }
    }

    /**
     * The primary page is held weakly. When the object changes, the previous DetailFragment gets
     * onInvisible and the new one gets onVisible. Repeated calls with the same object do nothing
     * extra. A null object clears the reference without calling onInvisible.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (object != null) {
            Object prevObject = primaryItem != null ? primaryItem.get() : null;
            if (prevObject != object && prevObject instanceof DetailFragment) {
                ((DetailFragment)prevObject).onInvisible();
            }
            if (prevObject != object) {
                primaryItem = new WeakReference<>(object);
                if (object instanceof DetailFragment) {
                    ((DetailFragment)object).onVisible();
                }
            }
        } else {
            primaryItem = null;
        }
        super.setPrimaryItem(container, position, object);
    }
}
