package com.ralrizo.jd2b.eventTag;

/**
 * 发票Api
 * */
public class InvoiceTags {

    /**
     * 查询发票列表
     * */
    public static final String InvoiceTags_invoiceList = "InvoiceTagsInvoiceList";

    /**
     * 添加发票
     * */
    public static final String InvoiceTags_addInvoice = "InvoiceTagsAddInvoice";

    /**
     * 修改发票
     * */
    public static final String InvoiceTags_updateInvoice = "InvoiceTagsUpdateInvoice";

    /**
     * 删除发票
     * */
    public static final String InvoiceTags_deleteInvoice = "InvoiceTagsDeleteInvoice";

    /**
     * 获取发票信息
     * */
    public static final String InvoiceTags_getInvoice = "InvoiceTagsGetInvoice";
}
