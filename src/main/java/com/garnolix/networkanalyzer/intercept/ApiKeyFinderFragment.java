/*
 * Collects a code typed across four uppercase text fields and resolves it through GarnoLixHelper.
 * onViewReady must run first: it fills queryFields from the four view-bound fields and binds each
 * field to the backspace, paste, focus and text-change handlers. submitCode joins the field texts,
 * disables and clears the fields, and shows the progress bar. For a four-character code it then
 * posts SubmitCodeRunnable, whose result reaches CodeResultCallback through resultListener. That
 * callback uses keyCallback, cancelCallback and messageHelper, so these must be set beforehand.
 */
package com.garnolix.networkanalyzer.intercept;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import com.garnolix.goti.R;
import com.garnolix.networkanalyzer.MainThreadCallback;
import com.garnolix.networkanalyzer.custom.CustomEditText;
import com.garnolix.networkanalyzer.custom.FragmentLayout;
import com.garnolix.networkanalyzer.custom.ViewId;
import com.garnolix.networkanalyzer.helper.MessageHelper;
import com.garnolix.networkanalyzer.helper.GarnoLixHelper;
import com.garnolix.networkanalyzer.helper.TextWatcherRegistry;

import java.util.ArrayList;
import java.util.List;

@FragmentLayout(id = R.layout.fragment_02_api_key_finder)
public final class ApiKeyFinderFragment extends AnnotatedFragment {
	/**
	 * One shared array is given to every field; the AllCaps filter turns the letters entered into
	 * a field to upper case.
	 */
	private static final InputFilter[] allCapsFilters = new InputFilter[]{new InputFilter.AllCaps()};
	public static String focusMarker = " ";

	Activity activity;
	InputMethodManager inputMethodManager;
	GarnoLixHelper apiKeyService;
	MessageHelper messageHelper;

	MainThreadCallback<Void> cancelCallback;
	MainThreadCallback<String> keyCallback;
	MainThreadCallback<Void> submitCallback;

	@ViewId(id = R.id.api_key_finder_progress_bar) public ProgressBar progressBar;
	@ViewId(id = R.id.api_key_finder_text_query_1) public CustomEditText queryField1;
	@ViewId(id = R.id.api_key_finder_text_query_2) public CustomEditText queryField2;
	@ViewId(id = R.id.api_key_finder_text_query_3) public CustomEditText queryField3;
	@ViewId(id = R.id.api_key_finder_text_query_4) public CustomEditText queryField4;

	/**
	 * Empty until onViewReady adds the four fields in display order, with queryField1 at index 0.
	 */
	List<CustomEditText> queryFields = new ArrayList<>();

	private final MainThreadCallback<CustomEditText> backspaceListener = new BackspaceHandler(this);
	private final MainThreadCallback<CustomEditText> pasteListener = new PasteHandler(this);
	private final View.OnFocusChangeListener focusListener = new FocusHandler(this);

	private final MainThreadCallback<Pair<CustomEditText, Editable>> textChangeListener = new InputChangeHandler(this);

	final MainThreadCallback<Pair<String, String>> resultListener = new CodeResultCallback(this);

	// The first field gets the placeholder text instead of being emptied
	void clearFieldsFrom(int from) {
		// For example, from 2 empties fields 2 and 3, while from 0 puts the marker in field 0 and
		// empties fields 1 to 3. A from at or past the list size changes nothing.
		int fieldIndex = from;
		while (fieldIndex < queryFields.size()) {
			if (fieldIndex == 0) {
				queryFields.get(fieldIndex).setText(ApiKeyFinderFragment.focusMarker);
			} else {
				queryFields.get(fieldIndex).setText("");
			}
			fieldIndex++;
		}
	}

	/**
	 * A null field is ignored. The gravity is set to left-aligned before the field takes focus,
	 * then the soft keyboard is requested with no flags.
	 */
	void focusField(CustomEditText editText) {
		if (editText != null) {
			editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			editText.requestFocus();
			this.inputMethodManager.showSoftInput(editText, 0);
		}
	}

	public void setKeyCallback(MainThreadCallback<String> callback) {
		this.keyCallback = callback;
	}

	@Override
	public void onViewReady() {
		// All four fields are bound to this one registry, which is built around
		// textChangeListener.
		TextWatcherRegistry textWatcherRegistry = new TextWatcherRegistry(textChangeListener);
		queryFields.add(queryField1);
		queryFields.add(queryField2);
		queryFields.add(queryField3);
		queryFields.add(queryField4);
		for (CustomEditText field : queryFields) {
			field.setFilters(ApiKeyFinderFragment.allCapsFilters);
			field.setOnBackspaceListener(backspaceListener);
			field.setTextIsSelectable(false);
			field.setOnFocusChangeListener(focusListener);
			field.setOnPasteListener(pasteListener);
			textWatcherRegistry.bind(field);
		}
	}

	public void setCancelCallback(MainThreadCallback<Void> callback) {
		this.cancelCallback = callback;
	}

	/**
	 * Does nothing before onViewReady, while queryFields is still empty.
	 */
	public void focusFirstField() {
		if (queryFields.size() > 0)
			focusField(queryFields.get(0));
	}

	public void setSubmitCallback(MainThreadCallback<Void> submitCallback) {
		this.submitCallback = submitCallback;
	}

	public void submitCode() {
		StringBuilder stringBuilder = new StringBuilder();
		for (CustomEditText query : queryFields) {
			// Fields stay disabled after submit until a failed result reaches CodeResultCallback,
			// which turns them back on.
			query.setEnabled(false);
			stringBuilder.append(query.getText().toString());
			query.setText("");
		}
		Log.d("Fragment02ApiKeyFinder", "REFERRAL_CODE Grabbed text");
		// Keeps the screen on while the lookup runs; CodeResultCallback clears this flag when the
		// lookup fails.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		progressBar.setVisibility(View.VISIBLE);
		View view = getActivity().getCurrentFocus();
		if (view != null) {
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		String code = stringBuilder.toString();
		Log.d("Fragment02ApiKeyFinder", "REFERRAL_CODE Send post");
		// Example: fields A, B, C, D give ABCD, which has length 4 and is posted. Fields A, B, an
		// empty field and D give ABD, and nothing is posted.
		if (code.length() != 4)
			return;
		// The runnable carries the code itself because the fields are already cleared. It runs
		// after 1500 ms.
		MainThreadCallback.createLooperHandler().postDelayed(new SubmitCodeRunnable(this, code), 1500);
	}

	/**
	 * Unlike submitCode, this also makes each field unfocusable.
	 */
	public void disableFields() {
		for (CustomEditText queryField : queryFields) {
			queryField.setEnabled(false);
			queryField.setFocusable(false);
		}
	}
}
