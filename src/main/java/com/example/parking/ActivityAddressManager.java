/*
 * Lists the user's saved addresses and edits them in a form below the list. Tapping a row loads it
 * into the form, the new button clears the form, and save sends an add-or-update request. When the
 * title's delete mode is on, a tap instead sends a delete request for that row. The region field
 * is filled by three chained lookups (province, city, district), where each choice fetches the
 * next level's options by the chosen code. All request callbacks only post messages to handler,
 * which changes the list and form on the main thread and then rebuilds the adapter text from
 * addressList.
 */
package com.example.parking;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.parking.basic.activity.TitleBaseActivity;
import com.landetia.model.ModelAddress;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.models.ModelSelectAddress;
import com.renvatec.ProtocolParkAddOrUpdate;
import com.renvatec.ProtocolParkAddressDelete;
import com.renvatec.ProtocolParkAddressGetProvince;
import com.renvatec.ProtocolParkAddressList;
import com.tools.Network;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址管理：点击地址在下方表单中编辑，省、市、区县逐级选择；标题右键切换删除模式
 */
public class ActivityAddressManager extends TitleBaseActivity implements
		ProtocolParkAddressList.ProtocolAddressListDelegate,
		ProtocolParkAddOrUpdate.ProtocolParkAddOrUpdateDelegate,
		ProtocolParkAddressDelete.ProtocolParkAddressDeleteDelegate,
		ProtocolParkAddressGetProvince.ProtocolParkAddressGetProvinceDelegate {

	/**
	 * Message codes for handler. Each success callback posts one of these.
	 */
	private static final int LISTSUCCESS = 1;
	private static final int SAVESUCCESS = 2;
	private static final int DELETESUCCESS = 3;
	private static final int SELECTSUCCESS = 4;

	@ViewInject(R.id.lv_address)
	private ListView lvAddress;
	@ViewInject(R.id.tv_region)
	private TextView tvRegion;
	@ViewInject(R.id.et_address)
	private EditText etAddress;
	@ViewInject(R.id.et_contact)
	private EditText etContact;
	@ViewInject(R.id.et_phone)
	private EditText etPhone;
	private ArrayAdapter<String> adapter;
	private List<ModelAddress> addressList = new ArrayList<ModelAddress>();
	/**
	 * Address being edited, or null when the form holds a new address. saveOnClick copies its id
	 * into the request, and sends a null id for a new address.
	 */
	private ModelAddress editing;
	/** 表单的省市区；picked 为逐级选择中的 */
	private String[] region = new String[3], picked = new String[3];
	/**
	 * Level of the lookup in flight: 1 province, 2 city, 3 district. The dialog handler uses it to
	 * index picked and to decide whether to fetch another level.
	 */
	private int level;

	@Override
	public int setContentContainer() {
		return R.layout.activity_address_manager;
	}

	@Override
	public void setInject() {
		ViewUtils.inject(this);
	}

	@Override
	public boolean initTitleBar() {
		setTitleText("地址管理");
		setTitleBgColorResource(getResources().getColor(R.color.bg_title_blue));
		setLeftButton(backResource, backOnClick);
		setDeleteModeButton("点击地址即删除");
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Rows are plain strings, rebuilt from addressList at the end of handleMessage.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		lvAddress.setAdapter(adapter);
		lvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// deleteMode comes from the base title bar's delete-mode button. When it is off, a
				// tap only loads the address into the form.
				if (!deleteMode) {
					edit(addressList.get(position));
					return;
				}
				ProtocolParkAddressDelete protocol = new ProtocolParkAddressDelete().setDelegage(ActivityAddressManager.this);
				protocol.setAddressId(addressList.get(position).getAddress_id());
				// The position travels with the request and comes back in addressDeleteSuccess, so
				// the handler removes that row without reloading the list.
				protocol.setPosition(position);
				new Network().send(protocol, 1, true, false);
			}
		});
		getAddressList();
	}

	private void getAddressList() {
		new Network().send(new ProtocolParkAddressList().setDelegage(this), 1, true, false);
	}

	private void edit(ModelAddress address) {
		editing = address;
		// A null address clears the form by reading from a fresh ModelAddress. editing stays null,
		// so the next save is sent as a new address.
		ModelAddress a = address == null ? new ModelAddress() : address;
		setRegion(new String[] { a.getProvince(), a.getCity(), a.getArea() });
		etAddress.setText(a.getAddress());
		etContact.setText(a.getContact_name());
		etPhone.setText(a.getPhone());
	}

	private void setRegion(String[] names) {
		region = names;
		// The region text is shown only once the district is set. A form whose third entry is null
		// shows an empty field, and saveOnClick rejects it.
		tvRegion.setText(names[2] == null ? "" : names[0] + names[1] + names[2]);
	}

	@OnClick(R.id.btn_new)
	public void newOnClick(View v) {
		edit(null);
	}

	@OnClick(R.id.tv_region)
	public void regionOnClick(View v) {
		// Starts the chain at level 1, with "0" as the parent code.
		getRegion(1, "0");
	}

	private void getRegion(int level, String father) {
		// Stored before sending so the dialog built in handleMessage knows which level its choices
		// belong to.
		this.level = level;
		ProtocolParkAddressGetProvince protocol = new ProtocolParkAddressGetProvince();
		protocol.setDelete(this);
		protocol.setType(String.valueOf(level));
		protocol.setFather(father);
		new Network().send(protocol, 1, true, false);
	}

	@OnClick(R.id.btn_save)
	public void saveOnClick(View v) {
		// Only the district is checked, because the picker chain fills all three entries together
		// at level 3.
		if (region[2] == null) {
			showToast("请选择省市区");
			return;
		}
		ModelAddress address = new ModelAddress();
		address.setAddress_id(editing == null ? null : editing.getAddress_id());
		address.setProvince(region[0]);
		address.setCity(region[1]);
		address.setArea(region[2]);
		address.setAddress(etAddress.getText().toString().trim());
		address.setContact_name(etContact.getText().toString().trim());
		address.setPhone(etPhone.getText().toString().trim());
		ProtocolParkAddOrUpdate protocol = new ProtocolParkAddOrUpdate().setDelegage(this);
		protocol.setAddress(address);
		new Network().send(protocol, 1, true, false);
	}

	@Override
	public void AddressListSuccess(List<ModelAddress> addresses) {
		// Results reach handler as Message objects: lists travel in obj and delete positions in
		// arg1.
		handler.obtainMessage(LISTSUCCESS, addresses).sendToTarget();
	}

	@Override
	public void addressAddOrUpdateSuccess(int status) {
		handler.sendEmptyMessage(SAVESUCCESS);
	}

	@Override
	public void addressDeleteSuccess(int position) {
		handler.obtainMessage(DELETESUCCESS, position, 0).sendToTarget();
	}

	@Override
	public void getAddressSuccess(List<ModelSelectAddress> selects) {
		handler.obtainMessage(SELECTSUCCESS, selects).sendToTarget();
	}

	@Override
	public void AddressListFailed(String msg) {
		showToast(msg);
	}

	@Override
	public void addressAddOrUpdateFailed(String msg) {
		showToast(msg);
	}

	@Override
	public void addressDeleteFailed(String msg) {
		showToast(msg);
	}

	@Override
	public void getAddressFailed(String msg) {
		showToast(msg);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LISTSUCCESS:
				// Replaces the list. The adapter is rebuilt from it after the switch.
				addressList = (List<ModelAddress>) msg.obj;
				break;
			case SAVESUCCESS:
				// After a save, the form is reset to a new address and the whole list is fetched
				// again, because the reply carries only a status, not the saved address.
				edit(null);
				getAddressList();
				break;
			case DELETESUCCESS:
				// remove(int) removes by index, and the index is the row that was tapped when the
				// delete was sent.
				addressList.remove(msg.arg1);
				break;
			case SELECTSUCCESS:
				final List<ModelSelectAddress> selects = (List<ModelSelectAddress>) msg.obj;
				// Turns the options for the current level into dialog labels, in the order the
				// reply gives them.
				String[] names = new String[selects.size()];
				for (int i = 0; i < names.length; i++) {
					names[i] = selects.get(i).getName();
				}
				new AlertDialog.Builder(ActivityAddressManager.this).setItems(names,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Example: choosing a province at level 1 stores it in picked[0]
								// and requests level 2 with that province's code. The third choice
								// fills picked[2] and copies all three entries into region.
								picked[level - 1] = selects.get(which).getName();
								if (level < 3) {
									getRegion(level + 1, selects.get(which).getCode());
								} else {
									// A copy is passed because region keeps the array it receives.
									// If picked were passed directly, a later lookup chain would
									// overwrite the form's region partway through.
									setRegion(picked.clone());
								}
							}
						}).show();
				// Returns early so a region lookup does not rebuild the address list adapter.
				return;
			}
			// Each row shows the contact and phone, then the full address on a second line.
			adapter.clear();
			for (ModelAddress a : addressList) {
				adapter.add(a.getContact_name() + "  " + a.getPhone() + "\n" + a.getProvince() + a.getCity()
						+ a.getArea() + a.getAddress());
			}
		}
	};
}
