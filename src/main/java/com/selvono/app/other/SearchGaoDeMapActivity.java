/*
 * Searches AMap points of interest for a keyword and lists the hits. onCreate wires the input
 * field and two buttons to listener classes. searchPoi builds a 20-item first-page query, keeps it
 * in the query field and starts an asynchronous search with this activity as listener.
 * onPoiSearched accepts only a successful result whose query equals the stored one, fills the list
 * through PoiAdapter and gives the same items to the row click listener. Failure codes go to
 * showerror, which turns known AMap codes into readable toasts.
 */
package com.selvono.app.other;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.selvono.R;
import com.selvono.adapter.PoiAdapter;

import java.util.List;

/**
 * Implements OnPoiSearchListener so the PoiSearch created in searchPoi calls back here;
 * onPoiItemSearched stays empty because searchPoi only starts keyword searches through
 * searchPOIAsyn.
 */
public class SearchGaoDeMapActivity extends BaseActivity implements
		OnPoiSearchListener {

	// 标记——是否搜索位置信息
	public static int RESULT_CODE_SEARCH = 1;

	private TextView searchButton;

	private TextView locationButton;

	EditText searchInput;
	private ListView resultList;
	private PoiResult poiResult; // poi返回的结果
	private int pageNum = 0;// 第一页，poi搜索从0开始
	private PoiSearch poiSearch;
	/**
	 * Query of the latest search; onPoiSearched compares each result's query with it using equals,
	 * so a reply to an earlier, replaced search is ignored.
	 */
	private PoiSearch.Query query;
	private Context context;

	/**
	 * 可捕捉错误信息
	 * 
	 * @param code
	 *            错误码（AMapException.CODE_AMAP_****）
	 */
	public static void showerror(Context context, int code) {
		// Each listed code throws an AMapException carrying its text, which the catch below shows
		// as a long toast, so code 1802 ends as the socket timeout message. Codes not listed, 1000
		// among them, reach default, which shows the map_Error string followed by the number; code
		// 1500 gives that string plus 1500.
		try {
			switch (code) {
			case 1001:
				throw new AMapException("用户签名未通过");
			case 1002:
				throw new AMapException("用户key不正确或过期");
			case 1003:
				throw new AMapException("请求服务不存在");
			case 1004:
				throw new AMapException("访问已超出日访问量");
			case 1005:
				throw new AMapException("用户访问过于频繁");
			case 1006:
				throw new AMapException("用户IP无效");
			case 1007:
				throw new AMapException("用户域名无效");
			case 1008:
				throw new AMapException("用户MD5安全码未通过");
			case 1009:
				throw new AMapException("请求key与绑定平台不符");
			case 1010:
				throw new AMapException("IP访问超限");
			case 1011:
				throw new AMapException("服务不支持https请求");
			case 1012:
				throw new AMapException("权限不足，服务请求被拒绝");
			case 1013:
				throw new AMapException("开发者删除了key，key被删除后无法正常使用");
			case 1100:
				throw new AMapException("请求服务响应错误");
			case 1101:
				throw new AMapException("引擎返回数据异常");
			case 1102:
				throw new AMapException("服务端请求链接超时");
			case 1103:
				throw new AMapException("读取服务结果超时");
			case 1200:
				throw new AMapException("请求参数非法");
			case 1201:
				throw new AMapException("缺少必填参数");
			case 1202:
				throw new AMapException("请求协议非法");
			case 1203:
				throw new AMapException("其他未知错误");
			case 1800:
				throw new AMapException("没有对应的错误");
			case 1801:
				throw new AMapException("协议解析错误 - ProtocolException");
			case 1802:
				throw new AMapException("socket 连接超时 - SocketTimeoutException");
			case 1803:
				throw new AMapException("url异常 - MalformedURLException");
			case 1804:
				throw new AMapException("未知主机 - UnKnowHostException");
			case 1806:
				throw new AMapException("http或socket连接失败 - ConnectionException");
			case 1900:
				throw new AMapException("未知错误");
			case 1901:
				throw new AMapException("无效的参数 - IllegalArgumentException");
			case 1902:
				throw new AMapException("IO 操作异常 - IOException");
			case 1903:
				throw new AMapException("空指针异常 - NullPointException");
			case 2000:
				throw new AMapException("tableID格式不正确不存在");
			case 2001:
				throw new AMapException("ID不存在");
			case 2002:
				throw new AMapException("服务器维护中");
			case 2003:
				throw new AMapException("key对应的tableID不存在");
			case 2100:
				throw new AMapException("找不到对应的userid信息,请检查您提供的userid是否存在");
			case 2101:
				throw new AMapException("App key未开通“附近”功能,请注册附近KEY");
			case 2200:
				throw new AMapException("已开启自动上传");
			case 2201:
				throw new AMapException("USERID非法");
			case 2202:
				throw new AMapException("NearbyInfo对象为空");
			case 2203:
				throw new AMapException("两次单次上传的间隔低于7秒");
			case 2204:
				throw new AMapException("Point为空，或与前次上传的相同");
			case 3000:
				throw new AMapException("规划点（包括起点、终点、途经点）不在中国陆地范围内");
			case 3001:
				throw new AMapException("规划点（起点、终点、途经点）附近搜不到路");
			case 3002:
				throw new AMapException("路线计算失败，通常是由于道路连通关系导致");
			case 3003:
				throw new AMapException("起点终点距离过长");
			case 4000:
				throw new AMapException("短串分享认证失败");
			case 4001:
				throw new AMapException("短串请求失败");
			default:
				Toast.makeText(
						context,
						context.getResources().getString(R.string.map_Error)
								+ code, Toast.LENGTH_LONG).show();
				break;
			}
		} catch (Exception e) {
			// Only the thrown message is shown here, without the numeric code.
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 开始进行poi搜索
	 */
	protected final void searchPoi(String key, String region) {
		// A new search restarts at page 0 and replaces query and poiSearch, so late replies to the
		// old query fail the equals check in onPoiSearched.
		pageNum = 0;// 第一页，poi搜索从0开始
		// The type argument is an empty string, so only the keyword and the region narrow the
		// search.
		query = new PoiSearch.Query(key, "", region);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型
		query.setPageSize(20);// 设置每页最多返回多少条poiitem
		query.setPageNum(pageNum);// 设置查第一页

		poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		// Returns at once; the result arrives later in onPoiSearched, which is why the listener
		// has to be set before this call.
		poiSearch.searchPOIAsyn();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.sheet_dialog);
		searchInput = (EditText) findViewById(R.id.search);
		resultList = ((ListView) findViewById(R.id.poi_list));// 搜索结果

		searchButton = (TextView) this.findViewById(R.id.placetitle_back);// 返回

		locationButton = (TextView) this.findViewById(R.id.sheet_manual);// 搜索

		// The view held in locationButton starts the search, and the key listener lets the input
		// field react to keys as well.
		locationButton.setOnClickListener(new SearchButtonClickListener(this));
		searchInput.setOnKeyListener(new SearchKeyListener(this));

		searchButton.setOnClickListener(new SearchBackClickListener(this));
	}

	@Override
	public void onPoiItemSearched(PoiItem arg0, int arg1) {
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {

		// Only 1000 takes the success path; any other code is shown twice, first as the bare
		// number, then through showerror.
		if (rCode == 1000) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				if (result.getQuery().equals(query)) {// 是否是同一条
					poiResult = result;
					List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始

					PoiAdapter adapter = new PoiAdapter(poiItems, context);
					resultList.setAdapter(adapter);
					resultList
							.setOnItemClickListener(new SearchResultItemClickListener(
									this, poiItems));

					List<SuggestionCity> suggestionCities = poiResult
							.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息

					// The no-location toast needs both the POI list and the suggested cities to be
					// null or empty; an empty POI list that comes with city suggestions shows an
					// empty list and no toast.
					if (((poiItems == null || poiItems.size() <= 0) && (suggestionCities == null || suggestionCities
							.size() <= 0))) {
						// 无结果
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.no_location),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		} else {
			Toast.makeText(context, String.valueOf(rCode), Toast.LENGTH_SHORT).show();
			showerror(this, rCode);
		}
	}

}
