/*
 * Plain stand-in for AMap's com.amap.api.services.poisearch.PoiResult (the AMap SDK is not
 * served): one page of places found by the stand-in PoiSearch, with the query that asked (the same
 * object). The device's geocoder suggests no cities, so that list is always empty.
 */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.List;

public final class PoiResult {

	private final PoiSearch.Query query;
	private final ArrayList<PoiItem> pois;

	PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois) {
		this.query = query;
		this.pois = pois;
	}

	public ArrayList<PoiItem> getPois() {
		return pois;
	}

	public PoiSearch.Query getQuery() {
		return query;
	}

	public List<SuggestionCity> getSearchSuggestionCitys() {
		return new ArrayList<SuggestionCity>();
	}
}
