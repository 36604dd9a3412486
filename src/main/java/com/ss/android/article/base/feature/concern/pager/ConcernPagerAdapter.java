/*
 * Pager adapter that builds one UgcListViewBlock per CategoryInfo, gives it the category and style
 * 2, and loads it at once. The returned PageHolder is the page key: isViewFromObject matches it to
 * its view, and destroyItem uses it to remove that view. Page titles come from the category names.
 */
package com.ss.android.article.base.feature.concern.pager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.article.base.feature.concern.block.UgcListViewBlock;

import java.util.List;

public class ConcernPagerAdapter extends PagerAdapter{
	Context context;
	List<CategoryInfo> categories;

	public ConcernPagerAdapter(Context context, List<CategoryInfo> categories){
		this.context = context;
		this.categories = categories;

	}

	@Override
	public int getCount(){
		return categories.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position){
		UgcListViewBlock v = new UgcListViewBlock(context);
		CategoryInfo categoryInfo = categories.get(position);
		v.setCategoryName(categoryInfo.category);

		// Category and style are set before refresh because reload reads both when building the
		// adapter and choosing the request.
		v.setStyle(2);
		v.refresh();
		PageHolder holder = new PageHolder(v);
		container.addView(holder.view);
		return holder;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object){
		PageHolder holder = (PageHolder)object;
		// If the page is attached, removing it detaches it from the window, and the block's
		// onDetachedFromWindow then detaches its presenter.
		container.removeView(holder.view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object){
		PageHolder holder = (PageHolder)object;
		return view == holder.view;
	}

	/** The categories are refilled in place when the server's arrive, so no page is kept for its old category. */
	@Override
	public int getItemPosition(Object object){
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position){
		return getCategoryTitle(position);
	}

	public String getCategoryTitle(int position){
		// Out-of-range positions give an empty title instead of throwing.
		return position >= 0 && position < categories.size() ? categories.get(position).getName() : "";
	}

	class PageHolder{
		View view;

		PageHolder(View view){
			this.view = view;
		}
	}

}
