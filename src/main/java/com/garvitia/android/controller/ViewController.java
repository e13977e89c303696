/*
 * Base class for the screens and popups that NavigationController stacks or overlays. It holds the
 * activity, the root view that a subclass builds in init, and a back-reference to the navigation
 * controller. The lifecycle hooks are empty, so subclasses override only what they need.
 */
package com.garvitia.android.controller;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

public abstract class ViewController {
	
	protected Activity mActivity;
	protected ViewGroup mView;
	protected NavigationController mNavigation;
	
	public ViewController(Activity activity) {
		mActivity = activity;
	}
	

	public void hideKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Passes a null token when no view has focus, so there is no call on a null view.
		inputMethodManager.hideSoftInputFromWindow((null == mActivity.getCurrentFocus()) ? null : mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	

	public abstract void init();
	
	public ViewGroup getView() {
		return mView;
	}
	
	public void setNavigationController(NavigationController navigationController) {
		mNavigation = navigationController;
	}
	
	public NavigationController getNavigationController() {
		return mNavigation;
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		
	}
	
	public boolean onBackPressed() {
		// The default back action pops this screen. It needs mNavigation, which push sets and pop
		// clears after onPop.
		mNavigation.popViewController();
		return true;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	public void onPush() {
		
	}
	
	public void onPop() {
		
	}
	
	public void onPutFront() {
		
	}
	
	public void onPutBehind() {
		
	}

}
