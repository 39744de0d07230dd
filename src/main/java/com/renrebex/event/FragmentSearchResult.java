/*
 * Hosts search results as a tab strip over a pager whose pages are created by position in getItem
 * and picked up again in instantiateItem, so the fields point at the fragments the pager actually
 * shows. The host calls search with a keyword; the key is stored and passed only to the page now
 * visible, which clears its list and reloads, and selecting another tab repeats the search there
 * with the stored key. Child pages report taps through SearchItemClick, which saves the key to the
 * hosting ActivityEventSearch's history, and the all-results page can switch tabs through
 * onSearchMoreClick.
 */
package com.renrebex.event;

import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.umeng.analytics.MobclickAgent;
import com.renrebex.appliction.R;
import com.renrebex.utils.UIHelper;
import com.renrebex.views.PagerSlidingTabStrip;
import com.renrebex.views.ViewPagerListView;

import java.util.HashMap;

public class FragmentSearchResult extends Fragment implements SearchItemClick,FragmentSearchAll.SearchMoreClick{
	
	/**
	 * Loaded in initView; page titles and the adapter's count both come from this array, while
	 * getItem builds pages only for positions 0 to 6.
	 */
	private String[] tabTitles;
	private ViewPagerListView mViewPager;
	private PagerSlidingTabStrip tabs;
	/**
	 * The last keyword passed to search, reused when the tab changes and when a result is tapped.
	 */
	private String key;
	private FragmentSearchAll fragmentSearchAll;
	private FragmentEventListContent fragmentSearchEvent;
	private FragmentSearchTeamClub fragmentSearchTeam;
	private FragmentSearchNews fragmentSearchNews;
	private FragmentSearchVideo fragmentSearchVideo;
	private FragmentSearchUser fragmentSearchUser;
	private FragmentSearchTeamClub fragmentSearchClub;
	/**
	 * Attributes for the analytics event; each newly created page overwrites the "类型" entry with
	 * its own label, so the event carries the label of the most recently created page.
	 */
	private HashMap map = new HashMap();
	
	
	/**
	 * The all-results page is created here with both listeners, so getItem(0) normally finds it
	 * already set and skips its creation branch, including the map entry.
	 */
	public FragmentSearchResult() {
		fragmentSearchAll  = new FragmentSearchAll();
		fragmentSearchAll.setSearchItemClickListener(this);
		fragmentSearchAll.setSearchMoreClickListener(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_search_result, container, false);
		if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // If this second inflation throws InflateException, the exception is swallowed and the
        // view from the first inflation is returned.
        try {
        	view = inflater.inflate(R.layout.fragment_search_result, container, false);
        } catch (InflateException e) {
        }
        return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	private void initView(View view){
		tabTitles = getResources().getStringArray(
				R.array.search_titles_types);
		tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		tabs.setBackgroundColor(getResources().getColor(R.color.white));
		tabs.setShouldExpand(false);
		mViewPager = (ViewPagerListView) view.findViewById(R.id.viewPage);
		mViewPager.setNestedpParent((ViewGroup) mViewPager.getParent());
		// The pager keeps up to three pages on each side of the current one alive, so their
		// fragments and loaded lists survive short tab switches.
		mViewPager.setOffscreenPageLimit(3);
		// The child fragment manager makes the result pages belong to this fragment rather than to
		// the activity.
		mViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
		tabs.setViewPager(mViewPager);
		tabs.setTextColor(getActivity().getResources().getColor(R.color.gray_a0a0a0));
		tabs.setTextSize(UIHelper.dip2px(getContext(), 16));
		// Highlights the first tab at start; onPageSelected moves the highlight to each newly
		// selected tab.
		tabs.updateTextColor(0);
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				tabs.updateTextColor(position);
				// A tab change runs the stored keyword on the new page. For example, with key
				// "bike" and a swipe from tab 0 to tab 5, the news page gets "bike", its list is
				// cleared and it reloads. Before any search, key is null.
				search(key);
			}
		});
	}

	 public class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
		
		@Override
		public int getCount() {
			return tabTitles.length;
		}

		@Override
		public Fragment getItem(int position) {
			if (position == 0){
			    if(fragmentSearchAll == null){
			    	fragmentSearchAll = new FragmentSearchAll();
			    	fragmentSearchAll.setSearchItemClickListener(FragmentSearchResult.this);
			    	fragmentSearchAll.setSearchMoreClickListener(FragmentSearchResult.this);
			    	map.put("类型","全部");
			    }
				return fragmentSearchAll;
			}
			if (position == 1) {
                if(fragmentSearchEvent == null){
                	fragmentSearchEvent = new FragmentEventListContent();
                	// Sets the event list up for search: fixed parameters, its own empty-list
                	// text, search mode on, the filter bar hidden, and taps routed back here.
                	fragmentSearchEvent.setParams(-1, null, null, null, null, null);
                	fragmentSearchEvent.setNothingNotice(getString(R.string.str_activity_event_about));
                	fragmentSearchEvent.setIsSearch(true);
                	fragmentSearchEvent.setFilterVisible(View.GONE);
                	fragmentSearchEvent.setSearchItemClickListener(FragmentSearchResult.this);
                	map.put("类型","赛事");
                }
				return fragmentSearchEvent;
			}
			if (position == 2) {
                if(fragmentSearchUser == null){
                	fragmentSearchUser = new FragmentSearchUser();
                	fragmentSearchUser.setSearchItemClickListener(FragmentSearchResult.this);
                	map.put("类型","用户");
                }
				return fragmentSearchUser;
			}
			if (position == 3) {
                if(fragmentSearchTeam == null){
                	fragmentSearchTeam = new FragmentSearchTeamClub();
                	fragmentSearchTeam.setSearchItemClickListener(FragmentSearchResult.this);
                	Bundle bundle = new Bundle();
                	// Team and club pages share one class; the "position" argument, 1 or 2, is
                	// what tells the two instances apart.
                	bundle.putInt("position", 1);
                	fragmentSearchTeam.setArguments(bundle);
                	map.put("类型","车队");
                }
				return fragmentSearchTeam;
			}
			if (position == 4) {
                if(fragmentSearchClub== null){
                	fragmentSearchClub = new FragmentSearchTeamClub();
                	fragmentSearchClub.setSearchItemClickListener(FragmentSearchResult.this);
                	Bundle bundle = new Bundle();
                	bundle.putInt("position", 2);
                	fragmentSearchClub.setArguments(bundle);
                	map.put("类型","俱乐部");
                }
				return fragmentSearchClub;
			}
			if (position == 5) {
                if(fragmentSearchNews== null){
                	fragmentSearchNews = new FragmentSearchNews();
                	fragmentSearchNews.setSearchItemClickListener(FragmentSearchResult.this);
                	map.put("类型","新闻");
                }
				return fragmentSearchNews;
			}
			if (position == 6) {
                if(fragmentSearchVideo== null){
                	fragmentSearchVideo = new FragmentSearchVideo();
                	fragmentSearchVideo.setSearchItemClickListener(FragmentSearchResult.this);
                	map.put("类型","视频");
                }
                // Sent on every getItem(6) call, even when the video page already exists, with
                // whatever "类型" value the map holds at that moment.
                MobclickAgent.onEvent(getActivity(),"home_search_searchResult",map);
				return fragmentSearchVideo;
			}
			// Positions past 6 get no fragment.
			return null;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Restored pages come back from the fragment manager without getItem, so the fields
			// and listeners are taken from whatever instance the pager actually shows.
			Object item = super.instantiateItem(container, position);
			if (position == 0 && item instanceof FragmentSearchAll) {
				fragmentSearchAll = (FragmentSearchAll) item;
				fragmentSearchAll.setSearchItemClickListener(FragmentSearchResult.this);
				fragmentSearchAll.setSearchMoreClickListener(FragmentSearchResult.this);
			} else if (position == 1 && item instanceof FragmentEventListContent) {
				fragmentSearchEvent = (FragmentEventListContent) item;
				fragmentSearchEvent.setSearchItemClickListener(FragmentSearchResult.this);
			} else if (position == 2 && item instanceof FragmentSearchUser) {
				fragmentSearchUser = (FragmentSearchUser) item;
				fragmentSearchUser.setSearchItemClickListener(FragmentSearchResult.this);
			} else if (position == 3 && item instanceof FragmentSearchTeamClub) {
				fragmentSearchTeam = (FragmentSearchTeamClub) item;
				fragmentSearchTeam.setSearchItemClickListener(FragmentSearchResult.this);
			} else if (position == 4 && item instanceof FragmentSearchTeamClub) {
				fragmentSearchClub = (FragmentSearchTeamClub) item;
				fragmentSearchClub.setSearchItemClickListener(FragmentSearchResult.this);
			} else if (position == 5 && item instanceof FragmentSearchNews) {
				fragmentSearchNews = (FragmentSearchNews) item;
				fragmentSearchNews.setSearchItemClickListener(FragmentSearchResult.this);
			} else if (position == 6 && item instanceof FragmentSearchVideo) {
				fragmentSearchVideo = (FragmentSearchVideo) item;
				fragmentSearchVideo.setSearchItemClickListener(FragmentSearchResult.this);
			}
			return item;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}
	}

	/**
	 * Requires the host to be ActivityEventSearch; any other activity makes this cast throw.
	 */
	@Override
	public void onItemClick() {
		((ActivityEventSearch)getActivity()).saveHistory(key);
	}
	
	@Override
	public void onSearchMoreClick(int position) {
		// position uses the same pager indexes as getItem, 0 to 6.
		mViewPager.setCurrentItem(position);
	}
	
	/**
	 * Only the visible page receives the key. If that page's fragment does not exist yet, the
	 * method returns after storing the key, and onPageSelected supplies it later. If the page
	 * exists but has no controller yet, it gets the key but no refresh. Calling this before
	 * onViewCreated fails, because mViewPager is still null.
	 */
	public void search(String key){
		this.key = key;
		int position = mViewPager.getCurrentItem();
		if(position==0){
			if(fragmentSearchAll == null){
				return;
			}
			fragmentSearchAll.setKey(key);
			if (fragmentSearchAll.getController() != null) {
				// Old results are removed before refreshSearchData, so the list does not show
				// earlier results mixed with the new query's.
				fragmentSearchAll.getController().getData().clear();
				fragmentSearchAll.getController().refreshSearchData();
            }
		}else if(position==1){
			if(fragmentSearchEvent == null){
				return;
			}
			fragmentSearchEvent.setKeyword(key);
			if (fragmentSearchEvent.getController() != null) {
				fragmentSearchEvent.getController().getData().clear();
				fragmentSearchEvent.getController().refreshSearchData();
            }
		}else if(position==2){
			if(fragmentSearchUser == null){
				return;
			}
			fragmentSearchUser.setKey(key);
			if (fragmentSearchUser.getController() != null) {
				fragmentSearchUser.getController().getData().clear();
				fragmentSearchUser.getController().refreshSearchData();
            }
		}else if(position==3){
			if(fragmentSearchTeam == null){
				return;
			}
			fragmentSearchTeam.setKey(key);
			if (fragmentSearchTeam.getController() != null) {
				fragmentSearchTeam.getController().getData().clear();
				fragmentSearchTeam.getController().refreshSearchData();
            }
		}else if(position==4){
			if(fragmentSearchClub == null){
				return;
			}
			fragmentSearchClub.setKey(key);
			if (fragmentSearchClub.getController() != null) {
				fragmentSearchClub.getController().getData().clear();
				fragmentSearchClub.getController().refreshSearchData();
            }
		}else if(position==5){
			if(fragmentSearchNews == null){
				return;
			}
			fragmentSearchNews.setKey(key);
			if (fragmentSearchNews.getController() != null) {
				fragmentSearchNews.getController().getData().clear();
				fragmentSearchNews.getController().refreshSearchData();
            }
		}else if(position==6){
			if(fragmentSearchVideo == null){
				return;
			}
			fragmentSearchVideo.setKey(key);
			if (fragmentSearchVideo.getController() != null) {
				fragmentSearchVideo.getController().getData().clear();
				fragmentSearchVideo.getController().refreshSearchData();
            }
		}
		
	}

	/**
	 * Empties only the visible page's list and redraws it, without a new request; the stored key
	 * is kept for later tab changes.
	 */
	public void clearData() {
		int position = mViewPager.getCurrentItem();
		if(position==0){
			if(fragmentSearchAll!= null && fragmentSearchAll.getController()!=null){
			fragmentSearchAll.getController().getData().clear();
			fragmentSearchAll.getController().notifyDataSetChanged();
			}
		}else if(position==1){
			if(fragmentSearchEvent!= null && fragmentSearchEvent.getController()!=null){
			fragmentSearchEvent.getController().getData().clear();
			fragmentSearchEvent.getController().notifyDataSetChanged();
			}
		}else if(position==2){
			if(fragmentSearchUser!= null && fragmentSearchUser.getController()!=null){
			fragmentSearchUser.getController().getData().clear();
			fragmentSearchUser.getController().notifyDataSetChanged();
			}
		}else if(position==3){
			if(fragmentSearchTeam!= null && fragmentSearchTeam.getController()!=null){
			fragmentSearchTeam.getController().getData().clear();
			fragmentSearchTeam.getController().notifyDataSetChanged();
			}
		}else if(position==4){
			if(fragmentSearchClub!= null && fragmentSearchClub.getController()!=null){
			fragmentSearchClub.getController().getData().clear();
			fragmentSearchClub.getController().notifyDataSetChanged();
			}
		}else if(position==5){
			if(fragmentSearchNews!= null && fragmentSearchNews.getController()!=null){
			fragmentSearchNews.getController().getData().clear();
			fragmentSearchNews.getController().notifyDataSetChanged();
			}
		}else if(position==6){
			if(fragmentSearchVideo!= null && fragmentSearchVideo.getController()!=null){
			fragmentSearchVideo.getController().getData().clear();
			fragmentSearchVideo.getController().notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onDestroy() {
        // The event list page is switched out of search mode before this fragment goes away.
        if (fragmentSearchEvent!=null){
			fragmentSearchEvent.setIsSearch(false);
		}
		super.onDestroy();
	}
}
