/*
 * Lets the user enter or edit an address and hand it back to the calling screen. Values passed in
 * through intent extras pre-fill the prefix label and the address field. Tapping the address row
 * opens a map picker; its result sets the prefix to province, city and district and puts the
 * street address in the field. Confirming with the header's right button returns the
 * space-stripped address and the shown prefix as the result.
 */
package cn.zenlato.dygy.modulars.other.acs;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.model.MapAddress;
import cn.zenlato.dygy.anewapp.ui.my.MapSelectActivity;
import cn.zenlato.dygy.modulars.bases.acs.BaseActivity;
import cn.zenlato.dygy.util.AllSkipUtil;
import cn.zenlato.dygy.util.HzhViewUtil;

/**
 * 描述:添加地址
 */
public class AddAddressActivity extends BaseActivity implements View.OnClickListener {

    private TextView mAddressPrefixTv;
    private EditText mAddressEt;

    /**
     * Ties the map picker launched in onClick to the branch in onActivityResult that reads its
     * result.
     */
    private static final int REQUEST_CODE_SELECT_ADDRESS = 101;

    /**
     * Initial values read from the launching intent's extras; both stay null when no extras bundle
     * is present.
     */
    private String mAddress;
    private String mAddressPrefix;

    @Override
    public void onInit(Bundle bundle) {
        mHzhViewUtil = new HzhViewUtil(this) {

            @Override
            public void initDefaultData() {
                Intent intent = getIntent();
                if (intent != null) {
                    Bundle extra = AllSkipUtil.getInstance().getExtra(intent);

                    // With no extras bundle, both fields stay null and doAction falls back to the
                    // default prefix and an empty field.
                    if (extra == null) return;
                    String address = extra.getString("AddAddressActivity-Address");
                    String addressPrefix = extra.getString("AddAddressActivity-AddressPrefix");
                    mAddressPrefix = addressPrefix;
                    mAddress = address;
                }
            }

            @Override
            public void initView() {
                initTitleBar();
                mAddressPrefixTv = (TextView) find(R.id.ac_addaddress_orgaddressprefix_tv);
                mAddressEt = (EditText) find(R.id.ac_addaddress_orgaddress_et);
            }

            @Override
            public void initClick() {
                bindClick(AddAddressActivity.this,R.id.ac_addaddress_orgaddress_ll);
            }

            @Override
            public void doAction() {
                // An empty or missing prefix shows the default label, so the prefix sent back on
                // confirm is never empty.
                mAddressPrefixTv.setText(TextUtils.isEmpty(mAddressPrefix) ? "地址" : mAddressPrefix);
                if (!TextUtils.isEmpty(mAddress)) {
                    mAddressEt.setText(mAddress);
                    // Moves the cursor to the end of the pre-filled text so typing continues after
                    // it.
                    mAddressEt.setSelection(mAddressEt.length());
                }
            }

            @Override
            public void initOther() {

            }

        };

    }

    @Override
    public Integer getLayoutId() {
        return R.layout.ac_addaddress;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result from this screen's own map request, with a data intent,
        // replaces the shown values.
        if (RESULT_OK == resultCode && REQUEST_CODE_SELECT_ADDRESS == requestCode && null != data) {
            MapAddress mapAddress = data.getParcelableExtra("key_return_data");

            String province = mapAddress.getProvinceName();
            String city = mapAddress.getCityName();
            String district = mapAddress.getAdName();
            String orgAddress = mapAddress.getAddress();
            // The parts are joined with no separator and empty ones are skipped, e.g. province
            // "A", empty city and district "C" give "AC".
            String orAddressPrefix = "";
            if (!TextUtils.isEmpty(province)) {
                orAddressPrefix += province;
            }
            if (!TextUtils.isEmpty(city)) {
                orAddressPrefix += city;
            }
            if (!TextUtils.isEmpty(district)) {
                orAddressPrefix += district;
            }
            // This overwrites any prefix or address the user had before choosing on the map; a
            // missing street address clears the field.
            mAddressPrefixTv.setText(orAddressPrefix);
            mAddressEt.setText((TextUtils.isEmpty(orgAddress) ? "" : orgAddress));
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.ac_addaddress_orgaddress_ll == v.getId()) {
           //选择地址
            MapSelectActivity.show(this, REQUEST_CODE_SELECT_ADDRESS);
        }
    }

    private void initTitleBar() {
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (R.id.include_common_header_rightbtn_tv == id) {
                    // All spaces are removed, not just outer ones, so "12 Main St" is returned as
                    // "12MainSt", and input made only of spaces counts as empty.
                    String address = mAddressEt.getText().toString().replace(" ", "");
                    if (TextUtils.isEmpty(address)) {
                        showToast("请输入地址!");
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("address", address);
                    // Sends the label's current text, which is the map prefix, the incoming prefix
                    // or the default label.
                    intent.putExtra("addressPrefix", mAddressPrefixTv.getText().toString());
                    // -1 is the value of RESULT_OK, so the caller treats this as a successful
                    // result.
                    setResult(-1, intent);
                    finish();
                } else if (R.id.include_common_header_back_iv == id) {
                    finish();
                }
            }

        };
        TextView header_title_tv = (TextView) findViewById(R.id.include_common_header_title_tv);
        header_title_tv.setText("地址");

        TextView header_rightbtn_tv = (TextView) findViewById(R.id.include_common_header_rightbtn_tv);
        header_rightbtn_tv.setText("确定");
        header_rightbtn_tv.setVisibility(View.VISIBLE);
        header_rightbtn_tv.setOnClickListener(listener);
        findViewById(R.id.include_common_header_back_iv).setOnClickListener(listener);
    }


    @Override
    public View getLayoutView() {
        return null;
    }
}
