package com.ralteto.one.configuration.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson fills fields by the serialized names; any service section missing from the JSON stays null.
 */
data class CustomerServiceConfig(
  @SerializedName("locale")
  val locale: String,
  @SerializedName("phone")
  val phoneService: PhoneService? = null,
  @SerializedName("email")
  val emailService: EmailService? = null,
  @SerializedName("whatsapp")
  val whatsAppService: WhatsAppService? = null,
  @SerializedName("sms")
  val smsService: SmsService? = null
) : Serializable {

  /**
   * Checking if any of the service type is available
   * @return true if any of the service type has been enabled
   */
  val isAnyAvailableService: Boolean
    get() = isPhoneServiceAvailable || isEmailServiceAvailable || isWhatsAppServiceAvailable || isSmsServiceAvailable

  /**
   * Checking if Email service type has been enabled
   * @return true if email service is enabled
   */
  val isEmailServiceAvailable: Boolean
    get() {
      val emailService = this.emailService ?: return false
      // A null active flag counts as disabled, the same as false.
      if (emailService.active != true) return false
      // Either a link or an address is enough; only both null or blank makes email unavailable.
      return !(emailService.emailLink.isNullOrBlank() &&
          emailService.address.isNullOrBlank())
    }

  /**
   * Checking if Phone service type has been enabled
   * @return true if phone service is enabled
   */
  val isPhoneServiceAvailable: Boolean
    get() {
      val phoneService = this.phoneService ?: return false
      if (phoneService.active != true) return false
      // Active alone is not enough; a null or empty number list means no phone service.
      return !phoneService.numberList.isNullOrEmpty()
    }

  /**
   * Checking if SMS service type has been enabled
   * @return true if sms service is enabled
   */
  val isSmsServiceAvailable: Boolean
    get() {
      val smsService = this.smsService ?: return false
      if (smsService.active != true) return false;
      return !smsService.numberList.isNullOrEmpty();
    }

  /**
   * Checking if whatsapp service type has been enabled
   * @return true if whatsapp service is enabled
   */
  val isWhatsAppServiceAvailable: Boolean
    get() {
      val whatsAppService = this.whatsAppService ?: return false
      if (whatsAppService.active != true) return false
      // Either a web link or a number list is enough; the link check uses isNullOrEmpty, so a
      // blank link still counts.
      return !(whatsAppService.weblink.isNullOrEmpty() && whatsAppService.numberList.isNullOrEmpty())
    }
}
