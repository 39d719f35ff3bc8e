/*
 * Calls a work screen must accept: showing work items and module functions, giving its context,
 * removing the selected item, and scrolling the list.
 */
package com.selvono.app.main.view;

import android.content.Context;

import com.selvono.entity.ModuleFunc;

import java.util.List;

import org.json.JSONObject;

public interface WorkView {

	void showWorkItems(List<JSONObject> items);

	void showModuleFuncs(List<ModuleFunc> items);

	Context getContext();

	void removeSelectedItem();

	void selectPosition(int position);

}
