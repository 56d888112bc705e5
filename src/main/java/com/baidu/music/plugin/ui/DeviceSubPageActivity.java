/*
 * Lists the models of one brand, taken from the DataManager singleton's modelSort and type rather
 * than from Intent extras, and closes at once if no brand is set. Before the models go to
 * DeviceAdapter, each one gets the brand name and device type.
 */
package com.baidu.music.plugin.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.music.plugin.R;
import com.baidu.music.plugin.base.BaseActivity;
import com.baidu.music.plugin.model.Model;
import com.baidu.music.plugin.model.ModelSort;
import com.baidu.music.plugin.plugin.DataManager;
import com.baidu.music.plugin.ui.adatper.DeviceAdapter;

import java.util.List;

public class DeviceSubPageActivity extends BaseActivity{

    private RecyclerView mRecyclerView;
    private LinearLayoutManager manager;
    private DeviceAdapter adapter;
    public static final String BRAND_KEY="models_key";
    public static final String DEVICE_TYPE="device_Type";
    private ModelSort modelSort;
    private List<Model> models;
    private int deviceType;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void initView() {
        mRecyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        manager=new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // This page has no device switch, so the title bar's right button is hidden.
        rightButton.setVisibility(View.GONE);
        if(returnLayout!=null){
            returnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        performImmersion();
    }

    @Override
    protected void initData() {
        modelSort =DataManager.getInstance().modelSort;
        deviceType=DataManager.getInstance().type;
        // With no brand chosen there is nothing to list, so the page closes; return skips the
        // remaining setup.
        if(modelSort ==null){
            finish();
            return;
        }
        models=modelSort.getModels();
        if(titleTv!=null){
            titleTv.setText(modelSort.getBrandName());
        }
        // Sets the fields on the objects returned by getModels. modelSortName is the brand that
        // DeviceSortActivity puts in front of the model name when it saves the detail type.
        for(Model model:models){
            model.modelSortName=modelSort.getBrandName();
            model.setDeviceType(deviceType);
        }

        adapter=new DeviceAdapter(this,models);
        mRecyclerView.setAdapter(adapter);
    }
}
