package ru.lorrevio.client.model.purchase;

/**
 * Gift item adding its own fields to those it inherits from Product.
 */
public class ProductGift extends Product {
    public int id;
    //поместить в подарок комментарий
    public String comment;
    //скрыть информацию об отправителе от получателя подарка
    public boolean hide;
    public String icon;
    public String groupName;
    public int quantity;
    public int groupId;
}
