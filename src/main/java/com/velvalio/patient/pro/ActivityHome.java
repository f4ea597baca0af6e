/*
 * Hosts the home screen, which has a full-screen swipeable pager, seven icon tabs in the action
 * bar that mirror its pages, a banner ad and a timer that keeps loading and showing interstitial
 * ads. Two listeners keep the tabs and the pager in step. A tab click moves the pager, and a page
 * change selects the matching tab and swaps every tab icon so that only the current tab shows its
 * highlighted drawable. onCreate sets up the pager before the tabs and starts the timer last.
 * onDestroy cancels the timer, and the back key hands off to an exit screen.
 */
package com.velvalio.patient.pro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.view.View;
import android.view.WindowManager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.ActionBar.TabListener;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.velvalio.patient.pro.adapter.HomeTabsPagerAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.placed.client.android.persistent.PlacedAgent;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityHome extends SherlockFragmentActivity {
	/**
	 * Static so other classes can read it; the complaint row handler uses it as the patient key
	 * when editing.
	 */
	public static int pid;
	/**
	 * Set to this instance in onCreate, which gives static access to the current home screen.
	 */
	public static Activity activityHome;
	private ViewPager viewPager;
	/**
	 * Static and assigned in addActionBarTabs; the page listener reads it, so it has to be set
	 * before the first page change.
	 */
	public static ActionBar actionBar;
	Timer timer;
	TimerTask timerTask;
	/**
	 * Created while the activity is built on the main thread, so runnables that the timer's
	 * background thread posts here run on the main thread, where the ad objects are created and
	 * shown.
	 */
	final Handler handler = new Handler();
	private InterstitialAd interstitialAd;
	String YOUR_APP_KEY="YOUR_PLACED_APP_KEY";
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be applied before super.onCreate and setContentView so that the
		// inflated views and the action bar use it.
		setTheme(R.style.Theme_Sherlock);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
try {
			setContentView(R.layout.tabview_home);
			activityHome = this;
			PlacedAgent.registerAppWithDialog(activityHome, YOUR_APP_KEY);

			viewPager = (ViewPager) findViewById(R.id.pagerView);
			viewPager.setOnPageChangeListener(onPageChangeListener);
			viewPager.setAdapter(new HomeTabsPagerAdapter(
					getSupportFragmentManager()));
			// Runs after viewPager is assigned because the tab listener moves viewPager whenever a
			// tab is selected.
			addActionBarTabs();
			// Connectivity is checked only once here, so the banner keeps this visibility until
			// the screen is created again.
			boolean IsInternet_enabled=isOnline();
			 AdView adView = (AdView) this.findViewById(R.id.adView);
		        AdRequest adRequest = new AdRequest.Builder().build();
		        // The ad request goes out even when offline; only the view's visibility depends on
		        // the check below.
		        adView.loadAd(adRequest);	
		        if(IsInternet_enabled)
		        {
		        	adView.setVisibility(View.VISIBLE);	
		        }else
		        {
		        	adView.setVisibility(View.GONE);
		        }
			// Started last, so the interstitial schedule begins only after the layout, tabs and
			// banner are set up; an exception earlier in the block skips it.
			startTimer();
	}catch (Exception e) {

		
	}
	}

	/**
	 * Returns true only when an active network exists and reports itself connected or connecting,
	 * available and connected; with no active network getActiveNetworkInfo returns null and the
	 * result is false.
	 */
	public boolean isOnline() {
	    ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    if(netInfo!=null&&netInfo.isConnectedOrConnecting()&&cm.getActiveNetworkInfo().isAvailable()&&cm.getActiveNetworkInfo().isConnected())
	    {
	        return true;
	    }
	    return false;
	}
	/**
	 * Creates a fresh Timer and schedules the task; initializeTimerTask has to run first because
	 * schedule uses the timerTask field that it sets.
	 */
	public void startTimer() {
	    // set a new Timer
	    timer = new Timer();

	    // initialize the TimerTask's job
	    initializeTimerTask();

	    // first run after 5 minutes, then every 15 minutes
	    timer.schedule(timerTask, 300000, 900000);
	}

	public void initializeTimerTask() {

	    // The task runs on the Timer's own background thread, so it only posts work to handler and
	    // does not touch ad or view objects directly.
	    timerTask = new TimerTask() {
	        public void run() {

	            // use a handler to load the interstitial ad on the main thread
	            handler.post(new Runnable() {
	                public void run() {
	                	// A new ad object is built on every tick and is shown as soon as its load
	                	// completes.
	                	interstitialAd = new InterstitialAd(ActivityHome.this);
		        		
		      			interstitialAd.setAdUnitId(getString(R.string.Admob_interstitial));
		     			interstitialAd.setAdListener(new AdListener() {
		      			@Override
		      			public void onAdLoaded() {
		      			interstitialAd.show();
		      			}
		      			// Load errors are dropped; the next scheduled tick tries again with a new
		      			// ad object.
		      			@Override
		      			public void onAdFailedToLoad(
		      			int errorCode) {
		      			}
		      			});
		      			// Create an ad request.
		      			AdRequest adRequest = new AdRequest.Builder().build();
		      			interstitialAd.loadAd(adRequest);
	                }
	            });
	        }
	    };
	  
	}
	/**
	 * Adds the tabs to the action bar.
	 */
	private void addActionBarTabs() {
		try{
		actionBar = getSupportActionBar();
        //hide title and home icon
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
		
		//Set background
		Bitmap bit = BitmapFactory.decodeResource(getResources(), R.drawable.topbar);
		actionBar.setStackedBackgroundDrawable(new BitmapDrawable(bit));
		
			// Tabs are added in this array order, and the listeners use a tab's position as the
			// pager page index, so this order has to match the adapter's page order.
			String[] tabs = {"NewPatient","SearchPatient","Application","ManageComplain","ManagePriscription","ManageReport","Backup"};

			if (tabs[0].equalsIgnoreCase("NewPatient")) {
				ActionBar.Tab tab = actionBar.newTab();
				// Starts with the same highlighted drawable that onPageSelected sets for position
				// 0, so the first page appears selected before any swipe.
				tab.setIcon(R.drawable.snewpatient);
				tab.setTabListener(tabListener);
				actionBar.addTab(tab);
			}

			if (tabs[1].equalsIgnoreCase("SearchPatient")) {
				ActionBar.Tab tab = actionBar.newTab();
				tab.setIcon(R.drawable.searchpatient);
				tab.setTabListener(tabListener);
				actionBar.addTab(tab);
			}
			if (tabs[2].equalsIgnoreCase("Application")) {
				ActionBar.Tab tab = actionBar.newTab();
				tab.setIcon(R.drawable.application);
				tab.setTabListener(tabListener);
				actionBar.addTab(tab);
			}
			if (tabs[3].equalsIgnoreCase("ManageComplain")) {
				ActionBar.Tab tab = actionBar.newTab();
				tab.setIcon(R.drawable.managecomplain);
				tab.setTabListener(tabListener);
				actionBar.addTab(tab);
			}
			if (tabs[4].equalsIgnoreCase("ManagePriscription")) {
				ActionBar.Tab tab = actionBar.newTab();
				tab.setIcon(R.drawable.managepersciption);
				tab.setTabListener(tabListener);
				actionBar.addTab(tab);
			}
			if (tabs[5].equalsIgnoreCase("ManageReport")) {
				ActionBar.Tab tab = actionBar.newTab();
				tab.setIcon(R.drawable.managereport);
				tab.setTabListener(tabListener);
				actionBar.addTab(tab);
			}
			if (tabs[6].equalsIgnoreCase("Backup")) {
				ActionBar.Tab tab = actionBar.newTab();
				tab.setIcon(R.drawable.backup);
				tab.setTabListener(tabListener);
				actionBar.addTab(tab);
			}
			// Tab navigation mode is switched on only after all seven tabs exist.
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		}catch (Exception e) {
			e.toString();
		}
		}
	

	/**
	 * This page change listener listens for when the user swipes between tabs
	 * and sets the currently active tab.
	 */
	private ViewPager.SimpleOnPageChangeListener onPageChangeListener = new SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			super.onPageSelected(position);
			actionBar.setSelectedNavigationItem(position);
			//Change resource of all actionbar icon by position's onpagefrag
			Tab actnewpatient = actionBar.getTabAt(0);
			Tab actsearchpatient = actionBar.getTabAt(1);
			Tab actapp = actionBar.getTabAt(2);
			Tab actcomp = actionBar.getTabAt(3);
			Tab actpres = actionBar.getTabAt(4);
			Tab actrep = actionBar.getTabAt(5);
			Tab actbackup = actionBar.getTabAt(6);
			//selected item should be on pressed image except other all should be normal
			      if(position==0)
            	{
            		// Each branch gives the tab at that position its highlighted drawable and
            		// resets the other six; for example, position 3 sets smanagecomplain on the
            		// fourth tab and the plain icons on the rest. A position outside 0 to 6
            		// changes no icon.
            		actnewpatient.setIcon(R.drawable.snewpatient);
        			actsearchpatient.setIcon(R.drawable.searchpatient);
        			actapp.setIcon(R.drawable.application);
        			actcomp.setIcon(R.drawable.managecomplain);
        			actpres.setIcon(R.drawable.managepersciption);
        			actrep.setIcon(R.drawable.managereport);
        			actbackup.setIcon(R.drawable.backup);
            	}else if(position==1){
            		actnewpatient.setIcon(R.drawable.newpatient);
        			actsearchpatient.setIcon(R.drawable.ssearchpatient);
        			actapp.setIcon(R.drawable.application);
        			actcomp.setIcon(R.drawable.managecomplain);
        			actpres.setIcon(R.drawable.managepersciption);
        			actrep.setIcon(R.drawable.managereport);
        			actbackup.setIcon(R.drawable.backup);
            	}else if(position==2){
            		actnewpatient.setIcon(R.drawable.newpatient);
        			actsearchpatient.setIcon(R.drawable.searchpatient);
        			actapp.setIcon(R.drawable.sapplication);
        			actcomp.setIcon(R.drawable.managecomplain);
        			actpres.setIcon(R.drawable.managepersciption);
        			actrep.setIcon(R.drawable.managereport);
        			actbackup.setIcon(R.drawable.backup);
            	}else if(position==3){
            		actnewpatient.setIcon(R.drawable.newpatient);
        			actsearchpatient.setIcon(R.drawable.searchpatient);
        			actapp.setIcon(R.drawable.application);
        			actcomp.setIcon(R.drawable.smanagecomplain);
        			actpres.setIcon(R.drawable.managepersciption);
        			actrep.setIcon(R.drawable.managereport);
        			actbackup.setIcon(R.drawable.backup);
            	}else if(position==4){
            		actnewpatient.setIcon(R.drawable.newpatient);
        			actsearchpatient.setIcon(R.drawable.searchpatient);
        			actapp.setIcon(R.drawable.application);
        			actcomp.setIcon(R.drawable.managecomplain);
        			actpres.setIcon(R.drawable.smanageperscription);
        			actrep.setIcon(R.drawable.managereport);
        			actbackup.setIcon(R.drawable.backup);
            	}else if(position==5){
            		actnewpatient.setIcon(R.drawable.newpatient);
        			actsearchpatient.setIcon(R.drawable.searchpatient);
        			actapp.setIcon(R.drawable.application);
        			actcomp.setIcon(R.drawable.managecomplain);
        			actpres.setIcon(R.drawable.managepersciption);
        			actrep.setIcon(R.drawable.smanagereport);
        			actbackup.setIcon(R.drawable.backup);
            	}else if(position==6){
            		actnewpatient.setIcon(R.drawable.newpatient);
        			actsearchpatient.setIcon(R.drawable.searchpatient);
        			actapp.setIcon(R.drawable.application);
        			actcomp.setIcon(R.drawable.managecomplain);
        			actpres.setIcon(R.drawable.managepersciption);
        			actrep.setIcon(R.drawable.managereport);
        			actbackup.setIcon(R.drawable.sbackup);
            	}
        }

	};

	
	/**
	 * This TabListener listens for which tab is selected and then sets the
	 * action bar's current tab to the selected tab.
	 */
	private TabListener tabListener = new TabListener() {
		@Override
		public void onTabSelected(Tab tab, FragmentTransaction ft) {
			int position = tab.getPosition();
			// Moves the pager to the tab's index, so tab order and page order share one numbering.
			viewPager.setCurrentItem(tab.getPosition());
		}

		// The pager only follows the newly selected tab, so unselect and reselect need no action.
		@Override
		public void onTabUnselected(Tab tab, FragmentTransaction ft) {
		}

		@Override
		public void onTabReselected(Tab tab, FragmentTransaction ft) {
		}
	};
	/**
	 * Stops the interstitial timer, which would otherwise keep showing ads for this finished screen
	 * and add one more timer at each new ActivityHome.
	 */
	@Override
	protected void onDestroy() {
		// timer is still null when onCreate threw before startTimer ran.
		if (timer != null)
			timer.cancel();
		super.onDestroy();
	}

	 @Override
	  public void onBackPressed() {
	  	// Opens the exit screen and finishes this one, so the back key does not return to whatever
	  	// screen is under it.
	  	Intent i = new Intent(getApplicationContext(),ExitActivity.class);
	  	startActivity(i);
	  	finish();
}
}
