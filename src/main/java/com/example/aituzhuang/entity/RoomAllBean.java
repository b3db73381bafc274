package com.example.aituzhuang.entity;

import java.util.List;

/**
 * Rooms of the recolouring screen, each with its base image and its paintable areas.
 */
public class RoomAllBean {

    private List<RoomListBean> roomList;

    public List<RoomListBean> getRoomList() {
        return roomList;
    }

    public static class RoomListBean {

        private int RoomId;
        private String Image;
        private List<ButtonListBean> ButtonList;

        public int getRoomId() {
            return RoomId;
        }

        public String getImage() {
            return Image;
        }

        public List<ButtonListBean> getButtonList() {
            return ButtonList;
        }

        /**
         * One area of the room (墙面, 地毯, 家居, 装饰). cardId and type are set by the app when a
         * colour is put on the area: type "0" pure, "1" texture, "2" plain rgb.
         */
        public static class ButtonListBean {

            private int Id;
            private String Name;
            private String cardId;
            private String type;

            public int getId() {
                return Id;
            }

            public String getName() {
                return Name;
            }

            public String getCardId() {
                return cardId;
            }

            public void setCardId(String cardId) {
                this.cardId = cardId;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
