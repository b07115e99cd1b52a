/*
 * Configuration model filled from JSON by Gson. It covers per-provider request limits, home banner
 * entries, a list of VIP rights, the wxConfig block and default tip texts. Every class here has
 * only getters, so values come from deserialization alone and cannot be changed afterwards through
 * these types. A key missing from the JSON leaves its field null, and that includes lists and
 * nested objects. Callers must therefore null-check each level before going deeper, for example
 * getRequest().getTencent().getTextSize().
 */
package com.zenretro.peiyin.core.http.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Configure {

    /**
     * Holds the per-provider settings. Any of its three entries is null when that provider key is
     * absent.
     */
    @SerializedName("request")
    private RequestDTO request;
    @SerializedName("banner")
    private BannerDTO banner;
    /**
     * Follows the order of the JSON array. When the key is missing it is null, not an empty list.
     */
    @SerializedName("vipRight")
    private List<VipRightDTO> vipRight;
    @SerializedName("wxConfig")
    private WxConfigDTO wxConfig;
    @SerializedName("defaultTips")
    private DefaultTipsDTO defaultTips;

    public BannerDTO getBanner() {
        return banner;
    }

    public DefaultTipsDTO getDefaultTips() {
        return defaultTips;
    }

    public RequestDTO getRequest() {
        return request;
    }

    public List<VipRightDTO> getVipRight() {
        return vipRight;
    }

    public WxConfigDTO getWxConfig() {
        return wxConfig;
    }

    /**
     * One VIP right entry with three display strings: an icon, a title and a subtitle.
     */
    public static class VipRightDTO {

        @SerializedName("icon")
        private String icon;
        @SerializedName("subtitle")
        private String subtitle;
        @SerializedName("title")
        private String title;

        public String getIcon() {
            return icon;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Wraps the banner lists. Only the home list is mapped, so any other banner keys in the JSON
     * are ignored.
     */
    public static class BannerDTO {

        @SerializedName("home")
        private List<HomeDTO> home;

        public List<HomeDTO> getHome() {
            return home;
        }

        /**
         * One banner item. The type and to values are kept as raw strings, and nothing here checks
         * or interprets them.
         */
        public static class HomeDTO {

            @SerializedName("type")
            private String type;
            @SerializedName("to")
            private String to;
            @SerializedName("imageUrl")
            private String imageUrl;

            public String getImageUrl() {
                return imageUrl;
            }

            public String getTo() {
                return to;
            }

            public String getType() {
                return type;
            }
        }
    }

    /**
     * Four default tip strings, read from the keys word, sensitive, water and video.
     */
    public static class DefaultTipsDTO {

        @SerializedName("word")
        private String word;
        @SerializedName("sensitive")
        private String sensitive;
        @SerializedName("water")
        private String water;
        @SerializedName("video")
        private String video;

        public String getSensitive() {
            return sensitive;
        }

        public String getVideo() {
            return video;
        }

        public String getWater() {
            return water;
        }

        public String getWord() {
            return word;
        }
    }

    public static class WxConfigDTO {

        @SerializedName("appId")
        private String appId;
        /**
         * The JSON key is spelled exactly as cropId. The field can be renamed freely, but the
         * annotation must keep this spelling or the value stops parsing.
         */
        @SerializedName("cropId")
        private String cropId;
        /**
         * The JSON key begins with an uppercase C. Gson matches names case-sensitively, so the
         * annotation must keep that case.
         */
        @SerializedName("CustomerService")
        private List<String> CustomerService;

        public String getAppId() {
            return appId;
        }

        public String getCropId() {
            return cropId;
        }

        public List<String> getCustomerService() {
            return CustomerService;
        }
    }

    /**
     * Each provider type maps only the fields it declares. The aliyun entry has only textSize,
     * while tencent and volcengine also have threadTime.
     */
    public static class RequestDTO {

        @SerializedName("volcengine")
        private VolcengineDTO volcengine;
        @SerializedName("tencent")
        private TencentDTO tencent;
        @SerializedName("aliyun")
        private AliyunDTO aliyun;

        public AliyunDTO getAliyun() {
            return aliyun;
        }

        public TencentDTO getTencent() {
            return tencent;
        }

        public VolcengineDTO getVolcengine() {
            return volcengine;
        }

        public static class AliyunDTO {

            /**
             * Integer rather than int, so an absent key stays null. Unboxing it into an int
             * without a check throws NullPointerException.
             */
            @SerializedName("textSize")
            private Integer textSize;

            public Integer getTextSize() {
                return textSize;
            }
        }

        public static class TencentDTO {

            @SerializedName("textSize")
            private Integer textSize;
            @SerializedName("threadTime")
            private Integer threadTime;

            public Integer getTextSize() {
                return textSize;
            }

            public Integer getThreadTime() {
                return threadTime;
            }
        }

        public static class VolcengineDTO {

            @SerializedName("threadTime")
            private Integer threadTime;
            @SerializedName("textSize")
            private Integer textSize;

            public Integer getTextSize() {
                return textSize;
            }

            public Integer getThreadTime() {
                return threadTime;
            }
        }
    }
}
