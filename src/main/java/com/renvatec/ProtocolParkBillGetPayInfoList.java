/*
 * Fetches one page of the current user's bills, filtered by invoice status. The caller sets
 * pageStart, pageSize and invoiceStatus and then the delegate. packageProtocol sends these values
 * with the user id, using camelCase keys for the paging values and snake_case for the others.
 * parseProtocol maps each dataList entry to a ModelBill summary and passes the whole page to the
 * delegate as an ArrayList. Only bill_id, the fees, the times, the statuses and the first-pay flag
 * are filled in; the detail fields come from ProtocolParkBillGetPayInfoDetail.
 */
package com.renvatec;

import com.models.ModelBill;
import com.models.ModelUserInfo;
import com.tools.MyLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 获取我的账单列表
 *
 */
public class ProtocolParkBillGetPayInfoList extends ProtocolBase {
    private final String TAG = "ProtocolParkBillGetPayInfoList";
    static final String CMD = "billGetPayInfoList.do";

    /**
     * pageStart and pageSize default to 0 and are sent as they are, so a caller that skips the
     * setters asks for a page of size 0.
     */
    private int pageStart;
    private int pageSize;
    /**
     * Sent under invoice_status, and stays null until setInvoiceStatus is called.
     */
    private String invoiceStatus;

    public void setPageStart(int pageStart) {
        this.pageStart = pageStart;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setInvoiceStatus(String invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public ProtocolParkBillGetPayInfoList() {

    }

    public interface ProtocolParkBillGetPayInfoListDelegate {

        void getPayInfoListSuccess(ArrayList<ModelBill> mBills);

        void getPayInfoListFailed(String msg);

    }

    /**
     * Package-private and assigned through the chaining setDelegage; it must be set before the
     * reply arrives.
     */
    ProtocolParkBillGetPayInfoListDelegate delegate;

    public ProtocolParkBillGetPayInfoList setDelegage(ProtocolParkBillGetPayInfoListDelegate delegage) {
        this.delegate = delegage;
        return this;
    }

    @Override
    public String getUrl() {
        return "http://dev.server.example:8080/park/" + CMD;
    }

    @Override
    public String packageProtocol() {
        JSONObject _joRequest = new JSONObject();
        try {
            _joRequest.put("user_id", ModelUserInfo.getInstance().getUid());
            _joRequest.put("invoice_status", invoiceStatus);
            _joRequest.put("pageStart", pageStart);
            _joRequest.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return _joRequest.toString();
    }

    @Override
    public boolean parseProtocol(String strResponse) {

        MyLog.d(TAG, strResponse);

        if (strResponse != null) {
            JSONTokener _jtParser = new JSONTokener(strResponse);

            try {
                JSONObject _joResult = new JSONObject(_jtParser);
                int status = _joResult.getInt("status");
                if (status == 0) {
                    ArrayList<ModelBill> mBills = new ArrayList<ModelBill>();

                    // Each element must be an object with all ten keys. One bad entry discards the
                    // whole page, so no partial result is delivered.
                    JSONArray _joArray = _joResult.getJSONArray("dataList");

                    for (int i = 0; i < _joArray.length(); i++) {
                        JSONObject jsonObject = _joArray.getJSONObject(i);
                        ModelBill mBill = new ModelBill();
                        // bill_id is read as a String here, while ProtocolParkBillGetPayInfoDetail
                        // sends it as a long, so a caller opening a detail view has to convert it.
                        mBill.setBill_id(jsonObject.getString("bill_id"));
                        mBill.setPark_name(jsonObject.getString("park_name"));
                        mBill.setTotal_fee(jsonObject.getDouble("total_fee"));
                        mBill.setFee(jsonObject.getDouble("fee"));
                        mBill.setOrder_end_time(jsonObject.getString("order_end_time"));
                        mBill.setInvoice_status(jsonObject.getString("invoice_status"));
                        mBill.setOrder_state(jsonObject.getString("order_state"));
                        mBill.setIn_time(jsonObject.getString("in_time"));
                        mBill.setOut_time(jsonObject.getString("out_time"));
                        // is_first_pay must be an integer and is stored unchanged through
                        // set_ifFirst.
                        mBill.set_ifFirst(jsonObject.getInt("is_first_pay"));
                        mBills.add(mBill);
                    }
                    // An empty dataList still takes this path and delivers an empty list, which is
                    // how a caller can tell that no more pages are left.
                    delegate.getPayInfoListSuccess(mBills);

                } else {
                    String error = _joResult.getString("msg");

                    // A non-zero status forwards the server's msg; a missing msg ends in the
                    // generic retry failure instead.
                    delegate.getPayInfoListFailed(error);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.getPayInfoListFailed("网络异常，请重试！");
            }
        } else {
            delegate.getPayInfoListFailed("网络异常，请重试！");
        }

        // Always false; the page is delivered only through the delegate.
        return false;
    }
}
