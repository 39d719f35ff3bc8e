/*
 * Fragment that lists the locally stored modules, each with its own function entries, in a
 * ListView. In onActivityCreated it reads the modules from the LitePal database ordered by msid.
 * For each module it loads the functions, drops repeated entries and attaches the list to the
 * module. It then binds the modules to a ModuleGridAdapter and installs a scroll listener.
 */
package com.selvono.app.main.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selvono.adapter.ModuleGridAdapter;
import com.selvono.entity.Module;
import com.selvono.entity.ModuleFunc;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ApplicationFragment extends Fragment{
	
	ModuleGridAdapter adapter ;
    private ListView listView;
	
	 @Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return inflater.inflate(2130903074, container,false);
		}
	 
	 
	 @Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// The list is looked up through the activity; onActivityCreated runs after
			// onCreateView has returned this fragment's view, so it can be found.
			listView = (ListView) getActivity().findViewById(2131427549);
			
			//默认请求本地数据
			List<Module> modules = DataSupport.order("msid asc").find(Module.class);
			
		for(Module m:modules){
					// Functions whose status is PUBLICPACKAGE are excluded; the rest come in fsid
					// order.
					List<ModuleFunc> funcs = DataSupport.where("mid = ? and status != ?",m.getMid(),"PUBLICPACKAGE").order("fsid asc").find(ModuleFunc.class);
					/**************去重复***************/
					List<ModuleFunc> mp=new ArrayList<ModuleFunc>();
					for(int i=0;i<funcs.size();i++){
						// Keeps the first occurrence in fsid order; which entries count as repeats
						// depends on ModuleFunc.equals.
						if(!mp.contains(funcs.get(i))){
							mp.add(funcs.get(i));
						}
					}
					m.setFuncs(mp);
			}
			
			
			adapter = new ModuleGridAdapter(getActivity(), modules);
			listView.setAdapter(adapter);
			
			// The listener is given this fragment.
			listView.setOnScrollListener(new ApplicationScrollListener(this));
			
		}
	 

	
	
}
