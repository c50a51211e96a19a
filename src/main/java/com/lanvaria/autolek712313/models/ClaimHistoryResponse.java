/*
 * Gson model for the claim history reply. It holds a message, status, dealer login id, and
 * approved and rejected status strings. The ClaimData groups sit under the key data, each holding
 * its own Claim list, forming a three-level tree.
 */
package com.lanvaria.autolek712313.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClaimHistoryResponse {

    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("dealerloginid")
    @Expose
    private String dealerloginid;
   @SerializedName("approvedstatus")
   @Expose
   private String approvedstatus;

   public String getApprovedstatus() {
       return approvedstatus;
   }

   public void setApprovedstatus(String approvedstatus) {
       this.approvedstatus = approvedstatus;
   }

   public String getRejectstatus() {
       return rejectstatus;
   }

   public void setRejectstatus(String rejectstatus) {
       this.rejectstatus = rejectstatus;
   }

   /**
    * Declared after its accessors; Gson binds by field, so member order in the class does not
    * matter.
    */
   @SerializedName("rejectstatus")
    @Expose
    private String rejectstatus;


    /**
     * It stays null if the reply has no data key, so getData then returns null rather than an
     * empty list.
     */
    @SerializedName("data")
    @Expose
    private List<ClaimData> data = null;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDealerloginid() {
        return dealerloginid;
    }

    public void setDealerloginid(String dealerloginid) {
        this.dealerloginid = dealerloginid;
    }

    public List<ClaimData> getData() {
        return data;
    }

    public void setData(List<ClaimData> data) {
        this.data = data;
    }
}
