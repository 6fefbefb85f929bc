/*
 * Models a device's feature-support reply as a tree of Gson-mapped objects. The outer class holds
 * an error code and a FeatureSupport, which holds one small object per feature. Each feature
 * object stores its flag as text in support, and the helper methods count only the exact string
 * "true" as supported. Every nested field starts as a new default instance, so a key missing from
 * the input leaves an object with an empty flag rather than null.
 */
package com.galsaza.view.pagesdevcenter.devicesetting

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

class JBLFeatureSupport : Serializable {
    var error_code: String? = ""
    /**
     * Nullable: an explicit null in the input replaces the default instance.
     */
    @SerializedName("feature_support")
    var featureSupport: FeatureSupport? = FeatureSupport()

    class RemoteController : Serializable{
        var support: String? = ""
        var version: String? = ""
    }

    class LWALogin : Serializable{
        var support: String? = ""
    }

    class TidalConnect : Serializable{
        var support: String? = ""
    }

    class RoonReady : Serializable{
        var support: String? = ""
    }

    class SmartMode : Serializable{
        var support: String? = ""
    }

    class SoundScape : Serializable{
        var support: String? = ""
    }

    class UserEQ : Serializable{
        var support: String? = ""
        /**
         * band is kept as text, and nothing here parses it into a number.
         */
        var band: String? = ""
    }

    class AutoPowerOffTimer : Serializable{
        var support: String? = ""
    }

    class FeedbackToneConfig : Serializable{
        var support: String? = ""
    }

    class GoogleLogout : Serializable{
        var support: String? = ""
    }

    class ProductUsageTime : Serializable{
        var support: String? = ""
    }

    class BatterySavingMode : Serializable{
        var support: String? = ""
    }

    class PersonalListeningMode : Serializable{
        var support: String? = ""
    }

    class RearSpeakerStatus : Serializable{
        var support: String? = ""
    }

    class IRLearn : Serializable{
        var support: String? = ""
    }

    class HarmanCast : Serializable{
        var support: String? = ""
        var type: ArrayList<String>? = ArrayList()

        /**
         * All three checks must pass: type is non-null, it contains "multichannel", and support
         * equals "true". For example, type ["multichannel"] with support "True" returns false
         * because the comparison is case-sensitive, and an empty list also returns false.
         */
        fun isSupportMultichannel(): Boolean {
            if(type!=null){
                if(type!!.contains("multichannel")){
                    if(TextUtils.equals(support, "true")){
                        return true
                    }
                }
            }
            return false
        }
    }

    class FeatureSupport : Serializable{
        @SerializedName("remote_controller")
        var remoteController: RemoteController? = RemoteController()
        @SerializedName("lwa_login")
        var lwaLogin: LWALogin? = LWALogin()
        @SerializedName("tidal_connect")
        var tidalConnect : TidalConnect? = TidalConnect()
        @SerializedName("roon_ready")
        var roonReady : RoonReady? = RoonReady()
        /**
         * It has no SerializedName, so Gson matches this field by its own name, harman_cast.
         */
        var harman_cast : HarmanCast? = HarmanCast()
        @SerializedName("user_eq")
        var userEQ : UserEQ? = UserEQ()
        @SerializedName("auto_power_off_timer")
        var autoPowerOffTimer : AutoPowerOffTimer? = AutoPowerOffTimer()
        @SerializedName("feedback_tone_config")
        var feedbackToneConfig : FeedbackToneConfig? = FeedbackToneConfig()
        @SerializedName("google_logout")
        var googleLogout : GoogleLogout? = GoogleLogout()
        @SerializedName("product_usage_time")
        var productUsageTime : ProductUsageTime? = ProductUsageTime()
        @SerializedName("battery_saving_mode")
        var batterySavingMode : BatterySavingMode? = BatterySavingMode()
        @SerializedName("soundscape")
        var soundscape : SoundScape? = SoundScape()
        @SerializedName("smart_mode")
        var smartMode : SmartMode? = SmartMode()
        @SerializedName("personal_listening_mode")
        var personalListeningMode: PersonalListeningMode? = PersonalListeningMode()
        @SerializedName("rear_speaker_status")
        var rearSpeakerStatus: RearSpeakerStatus? = RearSpeakerStatus()
        /**
         * The key is the mixed-case IR_learn, unlike the lower-case keys above it.
         */
        @SerializedName("IR_learn")
        var irLearn: IRLearn? = IRLearn()

        /**
         * TextUtils.equals returns false when lwaLogin or its support is null, so a missing entry
         * reads as unsupported.
         */
        fun isLwaSupport() : Boolean {
            return TextUtils.equals("true", lwaLogin?.support)
        }

    }
}
