/*
 * Holds one page of order rows: total, pageSize and page counts, an isAllRead int flag and a list
 * of ListBean entries, and extends BaseBean. Each ListBean is a flat record of an order's id,
 * code, names, state, people, phone numbers, address, date, area and price, mostly as strings.
 * Nothing is computed or validated. Values arrive through setters and leave through getters.
 */
package com.example.aituzhuang.entity;

import java.util.List;

public class OrderListBean extends BaseBean{

    /**
     * total, pageSize and page are stored as given and never checked against each other or against
     * the list length. A caller wanting a page count must derive it; for example, a total of 45
     * with a pageSize of 20 gives ceil(45/20) = 3 pages.
     */
    private int total;
    private int pageSize;
    private int page;
    /**
     * An int rather than a boolean, so callers compare it to a code; with no constructor setting
     * it, it starts at 0.
     */
    private int isAllRead;
    /**
     * Null until setList runs; getList returns this same reference rather than a copy.
     */
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Returns the raw int; nothing here maps it to true or false.
     */
    public int getIsAllRead() {
        return isAllRead;
    }

    public void setIsAllRead(int isAllRead) {
        this.isAllRead = isAllRead;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested row type with only the implicit constructor, so every int field starts at 0
     * and every string and OperatorModel starts at null.
     */
    public static class ListBean {

        private int ConstructionOrderId;
        private String OrderCode;
        private String OrderName;
        private String Name;
        private String OrderState;
        private String Owner;
        private String Address;
        /**
         * Date, Area and Price are text, so sorting or summing them needs parsing first; a plain
         * string sort puts "100" before "20".
         */
        private String Date;
        private String Book;
        private String Area;
        private String Price;
        private String NameTel;
        private String Creator;
        private String Mobile;
        /**
         * Isreceved, Isread and CanCanCel are int flags, not booleans; their codes are not defined
         * here, so callers compare exact values.
         */
        private int Isreceved;
        private int Isread;
        private String TechnologyStaff;
        private int CanCanCel;
        private String ConfirmStaff;
        private String ConfirmMobile;
        private String Steward;
        private String StewardMobile;
        private String OwnerMobile;
        /**
         * Typed as Object, so it can hold whatever shape is assigned to it; callers must check its
         * runtime type before casting.
         */
        private Object OperatorModel;

        public int getConstructionOrderId() {
            return ConstructionOrderId;
        }

        /**
         * Setter parameters reuse the capitalised field names, so this. is needed to reach the
         * field; setName below uses a lowercase parameter instead.
         */
        public void setConstructionOrderId(int ConstructionOrderId) {
            this.ConstructionOrderId = ConstructionOrderId;
        }

        public String getOrderCode() {
            return OrderCode;
        }

        public void setOrderCode(String OrderCode) {
            this.OrderCode = OrderCode;
        }

        public String getOrderName() {
            return OrderName;
        }

        public void setOrderName(String OrderName) {
            this.OrderName = OrderName;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getOrderState() {
            return OrderState;
        }

        public void setOrderState(String OrderState) {
            this.OrderState = OrderState;
        }

        public String getOwner() {
            return Owner;
        }

        public void setOwner(String Owner) {
            this.Owner = Owner;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public String getDate() {
            return Date;
        }

        public void setDate(String Date) {
            this.Date = Date;
        }

        public String getBook() {
            return Book;
        }

        public void setBook(String Book) {
            this.Book = Book;
        }

        public String getArea() {
            return Area;
        }

        public void setArea(String Area) {
            this.Area = Area;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String Price) {
            this.Price = Price;
        }

        public String getNameTel() {
            return NameTel;
        }

        public void setNameTel(String NameTel) {
            this.NameTel = NameTel;
        }

        public String getCreator() {
            return Creator;
        }

        public void setCreator(String Creator) {
            this.Creator = Creator;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public int getIsreceved() {
            return Isreceved;
        }

        public void setIsreceved(int Isreceved) {
            this.Isreceved = Isreceved;
        }

        public int getIsread() {
            return Isread;
        }

        public void setIsread(int Isread) {
            this.Isread = Isread;
        }

        public String getTechnologyStaff() {
            return TechnologyStaff;
        }

        public void setTechnologyStaff(String TechnologyStaff) {
            this.TechnologyStaff = TechnologyStaff;
        }

        public int getCanCanCel() {
            return CanCanCel;
        }

        public void setCanCanCel(int CanCanCel) {
            this.CanCanCel = CanCanCel;
        }

        public String getConfirmStaff() {
            return ConfirmStaff;
        }

        public void setConfirmStaff(String ConfirmStaff) {
            this.ConfirmStaff = ConfirmStaff;
        }

        public String getConfirmMobile() {
            return ConfirmMobile;
        }

        public void setConfirmMobile(String ConfirmMobile) {
            this.ConfirmMobile = ConfirmMobile;
        }

        public String getSteward() {
            return Steward;
        }

        public void setSteward(String Steward) {
            this.Steward = Steward;
        }

        public String getStewardMobile() {
            return StewardMobile;
        }

        public void setStewardMobile(String StewardMobile) {
            this.StewardMobile = StewardMobile;
        }

        public String getOwnerMobile() {
            return OwnerMobile;
        }

        public void setOwnerMobile(String OwnerMobile) {
            this.OwnerMobile = OwnerMobile;
        }

        public Object getOperatorModel() {
            return OperatorModel;
        }

        /**
         * Stores whatever object it is given, including null, with no copying.
         */
        public void setOperatorModel(Object OperatorModel) {
            this.OperatorModel = OperatorModel;
        }
    }
}
