package com.belvaren.tts.Shopping_mall.bean;

import java.util.List;

/**
 * The parcel tracking reply: its body carries the waybill number, the courier and the steps.
 */
public class ShoppingLogisticsBean {
    private ShowapiResBody showapi_res_body;

    public ShowapiResBody getShowapi_res_body() {
        return showapi_res_body;
    }

    public void setShowapi_res_body(ShowapiResBody showapi_res_body) {
        this.showapi_res_body = showapi_res_body;
    }

    public static class ShowapiResBody {
        private String mailNo;
        private String expTextName;
        private List<LogisticsContentBean> data;

        public String getMailNo() {
            return mailNo;
        }

        public void setMailNo(String mailNo) {
            this.mailNo = mailNo;
        }

        public String getExpTextName() {
            return expTextName;
        }

        public void setExpTextName(String expTextName) {
            this.expTextName = expTextName;
        }

        public List<LogisticsContentBean> getData() {
            return data;
        }

        public void setData(List<LogisticsContentBean> data) {
            this.data = data;
        }
    }
}
