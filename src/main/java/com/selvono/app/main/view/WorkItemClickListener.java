/*
 * Opens the detail page of a clicked work list row in WebViewActivity. The row is a JSONObject,
 * and its scheduleTypeName picks the bundled web module to use. The presenter's openModuleByKey
 * must return true before any page starts. The page is the module's index.html under the unzip
 * directory, with a hash route that ends in the row id, and an sCallback script call carrying
 * {"id": rowId} is passed with it. Rows of any other type are ignored.
 */
package com.selvono.app.main.view;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.selvono.app.main.presenter.BasePresenter;
import com.selvono.app.other.WebViewActivity;
import com.selvono.net.FilePathUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class WorkItemClickListener implements OnItemClickListener {

	final WorkFragment workFragment;

	WorkItemClickListener(WorkFragment workFragment){
		this.workFragment=workFragment;		
	}
	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		JSONObject viewData = (JSONObject) adapterView.getItemAtPosition(position);
		// A null item does nothing.
		if (viewData != null) {
			
			String rowId = viewData.optString("id");
			// optString yields an empty string when the row has no id, and that value then goes
			// into both the route and the callback argument.
			JSONObject sCallbackCat = new JSONObject();
			try {
				sCallbackCat.put("id", rowId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			//日程  #!/scheduleDetail/
			String type = viewData.optString("scheduleTypeName");
			// Both of these type names open the schedule module; only the hash route and the
			// JavaScript callback name differ between them.
			if(type.equals("生日") || type.equals("日程")){
				if(workFragment.presenter.openModuleByKey(workFragment.getActivity(), "schedule", BasePresenter.FUNCTIONTYPE.other)){
					String att = FilePathUtils.getInstance().getDefaultUnzipFile() + "/" + "schedule" + "/index.html";
					Intent i = null;
					i = new Intent(workFragment.getActivity(), WebViewActivity.class);
					String path;
					if(type.equals("日程")){
						// Example: rowId 42 gives <unzip
						// dir>/schedule/index.html#!/scheduleDetail/42 and the sCallback
						// goScheduleDetail({"id":"42"}).
						path = (FilePathUtils.getInstance().getDefaultUnzipFile() + "/" + "schedule" + "/index.html") + "#!/scheduleDetail/" + rowId ;;
						i.putExtra("sCallback","goScheduleDetail(" + sCallbackCat + ")");
					}else{
						path = (FilePathUtils.getInstance().getDefaultUnzipFile() + "/" + "schedule" + "/index.html") + "#!/birthdayDetail/" + rowId ;
						i.putExtra("sCallback","goBirthdayDetail(" + sCallbackCat + ")");
						Log.e("erl",sCallbackCat.toString());
					}
					i.putExtra("htmlPath", "file://" + path);
					workFragment.startActivity(i);
				}
			}else if(type.equals("任务")){
				// Tasks and activities follow one pattern, a nativeDetail route and a toDetail
				// callback, and differ only in the module key and folder.
				if(workFragment.presenter.openModuleByKey(workFragment.getActivity(), "taskManage", BasePresenter.FUNCTIONTYPE.other)){
					String path = (FilePathUtils.getInstance().getDefaultUnzipFile() + "/" + "taskManage" + "/index.html") + "#!/nativeDetail/" + rowId ;;
					Intent i = null;
					i = new Intent(workFragment.getActivity(), WebViewActivity.class);
					i.putExtra("htmlPath", "file://" + path);
					i.putExtra("sCallback","toDetail(" + sCallbackCat + ")");
					workFragment.startActivity(i);
				}
			}else if(type.equals("活动")){
				if(workFragment.presenter.openModuleByKey(workFragment.getActivity(), "activity", BasePresenter.FUNCTIONTYPE.other)){
					String path = (FilePathUtils.getInstance().getDefaultUnzipFile() + "/" + "activity" + "/index.html") + "#!/nativeDetail/" + rowId ;;
					Intent i = null;
					i = new Intent(workFragment.getActivity(), WebViewActivity.class);
					i.putExtra("htmlPath", "file://" + path);
					i.putExtra("sCallback","toDetail(" + sCallbackCat + ")");
					workFragment.startActivity(i);
				}
			}
			
			
		}
	}
	

}
