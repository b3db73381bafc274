/*
 * Plain data record for one row of a colour list. It holds ids, an Rgb string, names, image
 * references, text-held L, C, H and U values, and local flags for selection and hue comparison. It
 * does no computing: values go in through the full constructor or the setters and come out through
 * the getters. Numeric-looking values such as Rgb, L, C, H, delta and saveType are kept as
 * strings, so callers parse them themselves.
 */
package com.example.aituzhuang.entity;

/**
 * Asks compilers and IDEs that honour this token to suppress all warnings for the class.
 */
@SuppressWarnings("ALL")
public class MainListBean{

    //数据库id
    private Long id;
    private int TextureId;//涂料总店id
    private int TextureTypeId;//涂料系列id
    private String Name;
    private int PureId;//纯色id
    private int TypeId;//类型id
    private String Rgb;//样例RGB值
    private String ProductName;//颜色名称
    private int RelateId;//搭配颜色ID
    private String Thumbnail;//缩略图
    private String BigImage;//大图
    private String U;
    /**
     * Held as a string, so the codes listed beside it must be compared as text such as "1", not as
     * ints.
     */
    private String saveType;//类型 1：色彩推荐 2:大牌真迹 3:砖+漆
    private String L;//明度
    private String C;//彩度
    private String H;//色相
    private long createTime;     //进入主页的时间
    private boolean isDeltaE;  //是否采用色相判断
    private boolean selected;   //本地颜色列表是否已被选中
    /**
     * Stored as text; nothing here parses or range-checks it, so callers convert it before
     * comparing.
     */
    private String delta;       //T值
    private String dateName; //时间

    /**
     * Copies each argument into its field in declaration order, with no checks or defaults;
     * uCoord, lightness, chroma and hue fill U, L, C and H.
     */
    public MainListBean(Long id, int textureId, int textureTypeId, String name, int pureId, int typeId, String rgb, String productName, int relateId, String thumbnail, String bigImage, String uCoord, String saveType, String lightness, String chroma, String hue, long createTime, boolean isDeltaE, boolean selected, String delta, String dateName) {
        this.id = id;
        TextureId = textureId;
        TextureTypeId = textureTypeId;
        Name = name;
        PureId = pureId;
        TypeId = typeId;
        Rgb = rgb;
        ProductName = productName;
        RelateId = relateId;
        Thumbnail = thumbnail;
        BigImage = bigImage;
        U = uCoord;
        this.saveType = saveType;
        L = lightness;
        C = chroma;
        H = hue;
        this.createTime = createTime;
        this.isDeltaE = isDeltaE;
        this.selected = selected;
        this.delta = delta;
        this.dateName = dateName;
    }

    /**
     * Leaves id and every string null, the ints and createTime zero, and both flags false; callers
     * fill the rest through setters.
     */
    public MainListBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getTextureId() {
        return TextureId;
    }

    public void setTextureId(int textureId) {
        TextureId = textureId;
    }

    public int getTextureTypeId() {
        return TextureTypeId;
    }

    public void setTextureTypeId(int textureTypeId) {
        TextureTypeId = textureTypeId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getPureId() {
        return PureId;
    }

    public void setPureId(int pureId) {
        PureId = pureId;
    }

    public int getTypeId() {
        return TypeId;
    }

    public void setTypeId(int typeId) {
        TypeId = typeId;
    }

    public String getRgb() {
        return Rgb;
    }

    public void setRgb(String rgb) {
        Rgb = rgb;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public int getRelateId() {
        return RelateId;
    }

    public void setRelateId(int relateId) {
        RelateId = relateId;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        Thumbnail = thumbnail;
    }

    public String getBigImage() {
        return BigImage;
    }

    public void setBigImage(String bigImage) {
        BigImage = bigImage;
    }

    public String getU() {
        return U;
    }

    public void setU(String u) {
        U = u;
    }

    public String getSaveType() {
        return saveType;
    }

    public void setSaveType(String saveType) {
        this.saveType = saveType;
    }

    public String getL() {
        return L;
    }

    public void setL(String l) {
        L = l;
    }

    public String getC() {
        return C;
    }

    public void setC(String c) {
        C = c;
    }

    public String getH() {
        return H;
    }

    public void setH(String h) {
        H = h;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * isDeltaE/setDeltaE and getIsDeltaE/setIsDeltaE all read and write the same field, so either
     * naming style sees one value; keep both pairs pointing at isDeltaE when editing.
     */
    public boolean isDeltaE() {
        return isDeltaE;
    }

    public void setDeltaE(boolean deltaE) {
        isDeltaE = deltaE;
    }

    public boolean getIsDeltaE() {
        return isDeltaE;
    }

    public void setIsDeltaE(boolean isDeltaE) {
        this.isDeltaE = isDeltaE;
    }

    /**
     * isSelected and getSelected both return selected, while setSelected is its only setter.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean getSelected() {
        return selected;
    }

    public String getDelta() {
        return delta;
    }

    public void setDelta(String delta) {
        this.delta = delta;
    }

    public String getDateName() {
        return dateName;
    }

    public void setDateName(String dateName) {
        this.dateName = dateName;
    }
}
