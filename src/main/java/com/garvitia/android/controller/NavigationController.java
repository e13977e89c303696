/*
 * Shows one screen controller at a time inside a full-size frame added to the activity's content
 * view, and lays a loading overlay and a single status popup over it as sibling views. Pushing
 * swaps the visible view and fires the lifecycle hooks. Popping the last controller removes the
 * frame and deregisters it from Garvitia. Both popup kinds share one overlay field, so only one
 * popup of either kind shows at a time, and showing one first closes loading.
 */
package com.garvitia.android.controller;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garvitia.android.Garvitia;
import com.garvitia.android.R;
import com.garvitia.android.controller.listener.PopupViewListener;

import custom.CfgIsdk;

import java.util.Iterator;
import java.util.Stack;

public class NavigationController {
	
	/**
	 * When true, every method below returns at once without touching any view; onBackPressed then
	 * returns false, leaving the back event unhandled.
	 */
	public boolean is_activity_mode = false;
	
	private Activity mActivity;
	/**
	 * Bottom-to-top history. Only the top controller's view is attached to mActionRootView at any
	 * moment.
	 */
	private Stack<ViewController> mStack;
	
	private ActionFrameLayout mActionRootView;
	/**
	 * Holds whichever popup is up, plain or bind. While it is non-null, any further popup request
	 * is refused.
	 */
	private ActionFrameLayout mStatusPopupView;
	private ActionFrameLayout mLoadingView;
	
	private ViewController mTopViewController;
	private StatusPopupViewController mStatusPopupViewController;

	private StatusPopupBindViewController mStatusPopupBindViewController;

	public NavigationController(Activity activity) {
		mActivity = activity;
		mStack = new Stack<ViewController>();
		init();
	}
	
	private void init() {
		mActionRootView = new ActionFrameLayout(mActivity);
		FrameLayout.LayoutParams lpActionRootView = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		mActionRootView.setLayoutParams(lpActionRootView);
		// Child 0 of android.R.id.content is the activity's own content view. The frame and every
		// overlay are added to it, so the activity must have set its content before this
		// constructor runs.
		ViewGroup rootView = (ViewGroup) ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);
		rootView.addView(mActionRootView);
	}
	
	public void pushViewController(ViewController viewController) {
		if(is_activity_mode) return;

		// The old top is detached from the frame but stays on the stack, and gets onPutBehind
		// while it is hidden.
		if (mTopViewController != null) {
			mActionRootView.removeView(mTopViewController.getView());
			mTopViewController.onPutBehind();
		}
		mStack.push(viewController);
		viewController.setNavigationController(this);
		mTopViewController = viewController;
		mActionRootView.addView(viewController.getView());
		// Both hooks run after the view is attached, with onPush first.
		viewController.onPush();
		viewController.onPutFront();
	}
	

	/**
	 * Stacks and swaps views like pushViewController, but fires neither onPush nor onPutFront on
	 * the new controller. The old top still gets onPutBehind.
	 */
	public void pushViewControllerNoPush(ViewController viewController) {
		if(is_activity_mode) return;
		if (mTopViewController != null) {
			mActionRootView.removeView(mTopViewController.getView());
			mTopViewController.onPutBehind();
		}
		mStack.push(viewController);
		viewController.setNavigationController(this);
		mTopViewController = viewController;
		mActionRootView.addView(viewController.getView());
	}

	/**
	 * Popping the last controller, or popping an empty stack, removes the whole frame and
	 * unregisters this controller from Garvitia.
	 */
	public void popViewController() {
		if(is_activity_mode) return;

		if (mStack.empty() == true) {
			dismissView();
			return;
		}
		ViewController viewController = mStack.pop();
		// The popped view is detached before onPop. The controller keeps its navigation reference
		// through onPop and loses it only at the end.
		mActionRootView.removeView(viewController.getView());
		viewController.onPop();
		if (mStack.empty() == true) {
			dismissView();
		} else {
			// Unlike push, the new top gets onPutFront before its view is reattached.
			mTopViewController = mStack.peek();
			mTopViewController.onPutFront();
			mActionRootView.addView(mTopViewController.getView());
		}
		viewController.setNavigationController(null);
	}

	public boolean showStatusPopup(String message, PopupViewListener listener) {
		if(is_activity_mode) return false;

		// Any loading overlay is removed first, even when the popup is then refused.
		closeLoading();

		// A second request while a popup of either kind is up returns false and keeps the current
		// message and listener.
		if (mStatusPopupView != null) return false;
		mStatusPopupView = new ActionFrameLayout(mActivity, null);
		FrameLayout.LayoutParams lpStatusPopupView = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		mStatusPopupView.setLayoutParams(lpStatusPopupView);
		mStatusPopupViewController = new StatusPopupViewController(mActivity);
		mStatusPopupViewController.setPopupMessage(message);
		mStatusPopupViewController.setCallback(listener);
		mStatusPopupViewController.setNavigationController(this);
		// The message is set before init, which copies it into the inflated text view.
		mStatusPopupViewController.init();
		mStatusPopupView.addView(mStatusPopupViewController.getView());
		ViewGroup rootView = (ViewGroup) ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);

		rootView.addView(mStatusPopupView);
		return true;
	}
	
	public void closeStatusPopup() {
		if(is_activity_mode) return;

		if (mStatusPopupView != null) {

			ViewGroup rootView = (ViewGroup) ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);
			rootView.removeView(mStatusPopupView);
			// The listener runs after the popup leaves the window but before the fields are
			// cleared, so a popup requested from inside the listener is refused.
			if (mStatusPopupViewController.getCallback() != null) {
				mStatusPopupViewController.getCallback().onCallback();
			}
			mStatusPopupView = null;
			mStatusPopupViewController = null;
		}
	}

	public boolean showStatusPopupBind(String message, PopupViewListener listener) {
		if(is_activity_mode) return false;
		closeLoading();
		if(CfgIsdk.f_login_activity) CfgIsdk.LogCfgIsdk("A77yd NavigationController   mStatusPopupView  " );
		// This checks the shared field, so a plain popup that is already up also blocks this one.
		if (mStatusPopupView != null) return false;
		if(CfgIsdk.f_login_activity) CfgIsdk.LogCfgIsdk("A77yd NavigationController   mStatusPopupView Pass  " );
		mStatusPopupView = new ActionFrameLayout(mActivity, null);
		FrameLayout.LayoutParams lpStatusPopupView = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		mStatusPopupView.setLayoutParams(lpStatusPopupView);
		mStatusPopupBindViewController = new StatusPopupBindViewController(mActivity);
		mStatusPopupBindViewController.setPopupMessage(message);
		mStatusPopupBindViewController.setCallback(listener);
		mStatusPopupBindViewController.setNavigationController(this);
		mStatusPopupBindViewController.init();
		mStatusPopupView.addView(mStatusPopupBindViewController.getView());
		ViewGroup rootView = (ViewGroup) ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);

		rootView.addView(mStatusPopupView);
		return true;
	}

	public void closeStatusPopupBind() {
		if(is_activity_mode) return;
		if (mStatusPopupView != null) {

			ViewGroup rootView = (ViewGroup) ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);
			rootView.removeView(mStatusPopupView);
			if (mStatusPopupBindViewController.getCallback() != null) {
				mStatusPopupBindViewController.getCallback().onCallback();
			}
			mStatusPopupView = null;
			mStatusPopupBindViewController = null;
		}
	}

	public void showLoading() {

		if(is_activity_mode) return;
		// Repeat calls do nothing while the overlay exists, so one closeLoading undoes any number
		// of showLoading calls.
		if (mLoadingView == null) {
			mLoadingView = new ActionFrameLayout(mActivity, null);
			FrameLayout.LayoutParams lpLoadingView = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
			mLoadingView.setLayoutParams(lpLoadingView);
			FrameLayout layout = (FrameLayout) LayoutInflater.from(mActivity).inflate(R.layout.loading_layout, null);

			mLoadingView.addView(layout);
			ViewGroup rootView = (ViewGroup) ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);
			rootView.addView(mLoadingView);
		}
	}
	public void closeLoading() {
		if(is_activity_mode) return;
		if (mLoadingView != null) {
			ViewGroup rootView = (ViewGroup) ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);
			rootView.removeView(mLoadingView);
			mLoadingView = null;
		}
	}
	public void dismissView() {
		if(is_activity_mode) return;
		// Removes only the stack frame; an open popup or loading overlay stays attached. The
		// controller is then deregistered from Garvitia.
		ViewGroup rootView = (ViewGroup) ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);
		rootView.removeView(mActionRootView);
		Garvitia.getInstance(mActivity).removeNavigationController(this);
	}
	
	/**
	 * Back is consumed and ignored while loading shows. With a popup of either kind up, back
	 * closes it, and closes everything if the stack is empty. Otherwise the top controller
	 * decides. An empty state reports the event as handled.
	 */
	public boolean onBackPressed() {
		if(is_activity_mode) return false;
		if (mLoadingView != null) {
			return true;
		} else if (mStatusPopupView != null) {
			// The bind field decides which close runs, because the two popups share
			// mStatusPopupView.
			if (mStatusPopupBindViewController != null) closeStatusPopupBind(); else closeStatusPopup();
			// With no screen left under the popup, the whole frame is removed as well.
			if (mStack.empty() == true)
				dismissView();
			return true;
		} else if (mTopViewController != null) {
			// By default, ViewController pops itself and returns true.
			return mTopViewController.onBackPressed();

		} else {
			return true;
		}
	}
	
	/***************************************************************************
	 * ANDROID FUNCTIONS
	 **************************************************************************/
	public void onConfigurationChanged(Configuration newConfig) {
		if(is_activity_mode) return;
		Iterator<ViewController> iterator = mStack.iterator();
		while(iterator.hasNext()) {
			ViewController controller = iterator.next();
			controller.onConfigurationChanged(newConfig);	
		}
		// The popups lie outside the stack, so they are told apart.
		if (mStatusPopupViewController != null) mStatusPopupViewController.onConfigurationChanged(newConfig);
		if (mStatusPopupBindViewController != null) mStatusPopupBindViewController.onConfigurationChanged(newConfig);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(is_activity_mode) return;
		if (mTopViewController != null) 
			mTopViewController.onActivityResult(requestCode, resultCode, data);
	}

}
