/*
 * Asks the server to issue an invoice for one bill, mailed to a saved address. The caller sets the
 * bill id, the address id and the invoice title, then sets the delegate. packageProtocol sends
 * these three values together with the current user id. parseProtocol only looks at status and
 * msg, and success carries no data back.
 */
package com.renvatec;

import com.models.ModelUserInfo;
import com.tools.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取发票 -> bill_id,address_id,institutions
 */
public class ProtocolParkBillGetInvoice extends ProtocolBase{
    private final String TAG = "ProtocolParkBillGetInvoice";
    static final String CMD = "billGetInvoice.do";
    private String billId;//账单id
    /**
     * Primitive long, so an address that was never set goes out as 0.
     */
    private long addressId;//地址id
    /**
     * Sent under the institutions key; it stays null if setInstitutions is not called.
     */
    private String institutions;//发票抬头

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }

    public void setInstitutions(String institutions) {
        this.institutions = institutions;
    }

    private ProtocolParkBillGetInvoiceDelegate delegate;
    public void setDelegate(ProtocolParkBillGetInvoiceDelegate delegate) {
        this.delegate = delegate;
    }
    /**
     * getInvoiceSuccess takes no arguments, so a caller that needs updated bill state has to fetch
     * it separately.
     */
    public interface ProtocolParkBillGetInvoiceDelegate {
        void getInvoiceSuccess();
        void getInvoiceFailed(String msg);

    }

    @Override
    public String getUrl() {
        return "http://dev.server.example:8080/park/" + CMD;
    }

    @Override
    public String packageProtocol() {
        JSONObject joRequest = new JSONObject();
        try {
            joRequest.put("user_id", ModelUserInfo.getInstance().getUid());
            joRequest.put("bill_id", billId);
            joRequest.put("address_id", addressId);
            joRequest.put("institutions", institutions);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return joRequest.toString();
    }

    @Override
    public boolean parseProtocol(String strResponse) {

        MyLog.d(TAG, strResponse);

        if (strResponse != null) {

            try {
                JSONObject jsonObject = new JSONObject(strResponse);

                int status = jsonObject.getInt("status");
                // Status 0 is the only success; any other value forwards the server's msg to
                // getInvoiceFailed.
                if (status == 0) {
                    delegate.getInvoiceSuccess();
                } else {
                    String errMsg = jsonObject.getString("msg");
                    delegate.getInvoiceFailed(errMsg);
                }
            } catch (JSONException e) {
                // Covers a reply that is not JSON, a missing status, and a non-zero status without
                // msg; all of them give the same retry message.
                e.printStackTrace();
                delegate.getInvoiceFailed("网络异常，请重试！");
            }
        } else {
            delegate.getInvoiceFailed("网络异常，请重试！");
        }
        // Always false; the result is reported only through the delegate.
        return false;
    }


}
