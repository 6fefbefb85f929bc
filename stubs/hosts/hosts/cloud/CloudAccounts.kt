package hosts.cloud

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import java.net.URLDecoder
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap

/**
 * Stand-in for the app cloud's account API: keeps its customers (those of the data file, then the
 * ones who sign up), their tokens and their registered products. Sign-in gives a token to a known,
 * activated customer with the right password and refuses anyone else; each call of a customer's
 * own data needs a live access token of that customer. The mail that the cloud sends (the
 * activation and password-reset links) is kept in [mail], the inbox of each address.
 */
class CloudAccounts(data: CloudData, private val base: () -> String) {

    private class Customer(
        val id: String, val number: String, val email: String, var password: String,
        var firstName: String, var lastName: String, var countryCode: String, var subscribed: Boolean,
        var activated: Boolean, val created: Date, var modified: Date, var lastLogin: Date? = null
    )

    private class Registration(
        val id: String, var serial: String, val productName: String, val color: String?,
        var purchaseDate: String?, val placeOfPurchase: String?, val orderNumber: String?, val registered: String
    )

    private class Token(val customerId: String, val expiresAt: Long)

    private val gson = Gson()
    private val random = SecureRandom()
    private val customers = ConcurrentHashMap<String, Customer>()
    private val accessTokens = ConcurrentHashMap<String, Token>()
    private val refreshTokens = ConcurrentHashMap<String, Token>()
    private val registrations = ConcurrentHashMap<String, MutableList<Registration>>()
    /** Activation and reset codes, each of one address. */
    private val activationCodes = ConcurrentHashMap<String, String>()
    private val resetCodes = ConcurrentHashMap<String, String>()

    /** The mail sent to each address (lower case): each message's text, ending with its link. */
    val mail = ConcurrentHashMap<String, MutableList<String>>()

    init {
        data.users.forEach {
            val now = Date()
            customers[it.email.lowercase()] = Customer(
                newId("C"), newNumber(), it.email, it.password, it.firstName, it.lastName, it.countryCode,
                subscribed = false, activated = true, created = now, modified = now
            )
        }
    }

    /** The answer of the account API to [request], or null when it is not one of the API's paths. */
    fun answer(request: RecordedRequest, path: String): MockResponse? {
        val method = request.method
        return when {
            path == "/apps/v1/auth/check-existence" && method == "POST" -> checkExistence(body(request))
            path == "/apps/v1/customers" && method == "POST" -> signUp(body(request))
            path == "/apps/v1/auth/login" && method == "POST" -> signIn(body(request))
            path == "/apps/v1/auth/reset-password-request" && method == "PUT" -> resetPasswordRequest(body(request))
            path == "/apps/v1/auth/refresh-access-token" && method == "POST" -> refresh(body(request))
            path == "/apps/v1/auth/logout" && method == "POST" -> signOut(request.getHeader("customer-token"), body(request))
            path == "/accounts/activate" -> activate(query(request)["code"])
            path == "/accounts/reset-password" -> resetPassword(request)
            path.startsWith("/apps/v1/customers/") -> customerCall(request, path.removePrefix("/apps/v1/customers/").split('/'))
            else -> null
        }
    }

    private fun checkExistence(body: JsonObject): MockResponse {
        val email = body.string("email_address")
        val customer = customers[email.lowercase()]
        return json(mapOf("email_address" to email, "account_exists" to (customer != null), "account_activated" to (customer?.activated == true)))
    }

    private fun signUp(body: JsonObject): MockResponse {
        val form = body.getAsJsonObject("customer") ?: JsonObject()
        val email = form.string("email_address").trim()
        val password = body.string("password")
        if (!email.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) || password.isBlank()) return error(400, "an e-mail address and a password are needed")
        if (customers.containsKey(email.lowercase())) return error(409, "an account of this address exists")
        val now = Date()
        val customer = Customer(
            newId("C"), newNumber(), email, password, form.string("first_name"), form.string("last_name"),
            form.string("country_code"), form.get("subscribe")?.asBoolean == true, activated = false, created = now, modified = now
        )
        customers[email.lowercase()] = customer
        val code = newId("A")
        activationCodes[code] = email.lowercase()
        val link = "${base()}/accounts/activate?code=$code"
        send(email, "Welcome, ${customer.firstName}. Activate your account: $link")
        return json(customerJson(customer) + ("c_authURL" to link))
    }

    private fun signIn(body: JsonObject): MockResponse {
        val customer = customers[body.string("email_address").lowercase()]
        if (customer == null || customer.password != body.string("password")) return error(401, "the address or the password is wrong")
        if (!customer.activated) return error(403, "the account is not activated")
        customer.lastLogin = Date()
        return json(newTokens(customer))
    }

    private fun resetPasswordRequest(body: JsonObject): MockResponse {
        val email = body.string("email_address")
        customers[email.lowercase()] ?: return error(404, "no account of this address")
        val code = newId("R")
        resetCodes[code] = email.lowercase()
        send(email, "Set a new password: ${base()}/accounts/reset-password?code=$code")
        return MockResponse().setResponseCode(200)
    }

    /** A new access token for a live refresh token; the tokens given before live until they expire or the customer signs out. */
    private fun refresh(body: JsonObject): MockResponse {
        val refresh = body.string("refresh_token")
        val token = refreshTokens[refresh]
        if (token == null || token.expiresAt < System.currentTimeMillis()) return error(401, "the refresh token is not known")
        val customer = customerById(token.customerId) ?: return error(401, "the account is gone")
        val access = newId("T")
        accessTokens[access] = Token(customer.id, System.currentTimeMillis() + ACCESS_SECONDS * 1000)
        return json(tokenJson(customer, access, refresh))
    }

    /** Ends the customer's access tokens and the refresh token given. */
    private fun signOut(accessToken: String?, body: JsonObject): MockResponse {
        val token = accessTokens[accessToken.orEmpty()] ?: return error(401, "not signed in")
        refreshTokens.remove(body.string("refresh_token"))
        accessTokens.entries.removeIf { it.value.customerId == token.customerId }
        return json(mapOf("customer_id" to token.customerId, "access_token" to "", "refresh_token" to "", "message" to "signed out"))
    }

    /** The activation link of the welcome mail: activates the account once. */
    private fun activate(code: String?): MockResponse {
        val customer = activationCodes.remove(code.orEmpty())?.let { customers[it] } ?: return page(404, "This link is not valid.")
        customer.activated = true
        customer.modified = Date()
        return page(200, "Your account ${customer.email} is active. You can sign in now.")
    }

    /** The reset link's page: a form for the new password, which its post sets. */
    private fun resetPassword(request: RecordedRequest): MockResponse {
        val fields = if (request.method == "POST") form(request.body.readUtf8()) else query(request)
        val code = fields["code"].orEmpty()
        val email = resetCodes[code] ?: return page(404, "This link is not valid.")
        val password = fields["password"]
        if (request.method != "POST" || password.isNullOrBlank()) {
            return page(200, "<form method=\"post\"><input type=\"hidden\" name=\"code\" value=\"$code\">" +
                "<input type=\"password\" name=\"password\"><input type=\"submit\"></form>")
        }
        resetCodes.remove(code)
        customers[email]?.apply { this.password = password; modified = Date() }
        return page(200, "Your new password is set.")
    }

    /** The calls under customers/{customer-id}: the profile and the registered products. */
    private fun customerCall(request: RecordedRequest, parts: List<String>): MockResponse {
        val customer = customerById(parts[0]) ?: return error(404, "no such customer")
        val token = accessTokens[request.getHeader("customer-token").orEmpty()]
        if (token == null || token.customerId != customer.id || token.expiresAt < System.currentTimeMillis()) {
            return error(401, "the access token is not valid")
        }
        val products = registrations.getOrPut(customer.id) { mutableListOf() }
        return when {
            parts.size == 1 && request.method == "GET" -> json(customerJson(customer))
            parts.size == 1 && request.method == "PUT" -> {
                val body = body(request)
                body.get("first_name")?.let { customer.firstName = it.asString }
                body.get("last_name")?.let { customer.lastName = it.asString }
                customer.subscribed = body.get("subscribe")?.asBoolean == true
                customer.modified = Date()
                json(customerJson(customer))
            }
            parts.size == 2 && parts[1] == "registered-products" && request.method == "GET" ->
                json(result("list") - "success" + ("error" to "") + ("registrations" to synchronized(products) { products.map(::registrationJson) }))
            parts.size == 2 && parts[1] == "registered-products" && request.method == "POST" -> {
                val body = body(request)
                val serial = body.string("serial_number")
                val name = body.string("product_name")
                // A product is registered once, by one customer.
                val refused = serial.isBlank() || name.isBlank() || registrations.values.any { list -> synchronized(list) { list.any { it.serial.equals(serial, true) } } }
                if (!refused) synchronized(products) {
                    products += Registration(
                        newId("P"), serial, name, body.get("color")?.asString, body.get("date_of_purchase")?.asString,
                        body.get("place_of_purchase")?.asString, body.get("reg_order_number")?.asString, day(Date())
                    )
                }
                if (!refused && body.get("subscribe")?.asBoolean == true) customer.subscribed = true
                json(result("register") + ("success" to !refused))
            }
            parts.size == 3 && parts[1] == "registered-products" && request.method == "PUT" -> {
                val body = body(request)
                val registration = synchronized(products) { products.firstOrNull { it.serial.equals(parts[2], true) } }
                registration?.apply {
                    body.get("serial_number_new")?.asString?.takeIf { it.isNotBlank() }?.let { serial = it }
                    body.get("purchase_date")?.asString?.let { purchaseDate = it }
                }
                json(result("update") + ("success" to (registration != null)))
            }
            parts.size == 3 && parts[1] == "registered-products" && request.method == "DELETE" ->
                json(result("delete") + ("success" to synchronized(products) { products.removeIf { it.serial.equals(parts[2], true) } }))
            else -> error(404, "no such call")
        }
    }

    private fun newTokens(customer: Customer): Map<String, Any> {
        val now = System.currentTimeMillis()
        val access = newId("T")
        val refresh = newId("F")
        accessTokens[access] = Token(customer.id, now + ACCESS_SECONDS * 1000)
        refreshTokens[refresh] = Token(customer.id, now + REFRESH_SECONDS * 1000)
        return tokenJson(customer, access, refresh)
    }

    private fun tokenJson(customer: Customer, access: String, refresh: String): Map<String, Any> = mapOf(
        "customer_id" to customer.id, "access_token" to access, "refresh_token" to refresh,
        "expires_in" to ACCESS_SECONDS.toString(), "refresh_token_expires_in" to REFRESH_SECONDS.toString()
    )

    private fun customerJson(customer: Customer): Map<String, Any?> = mapOf(
        "authType" to "registered", "enabled" to true, "customerId" to customer.id, "customerNo" to customer.number,
        "email" to customer.email, "login" to customer.email, "firstName" to customer.firstName, "lastName" to customer.lastName,
        "creationDate" to time(customer.created), "lastModified" to time(customer.modified),
        "lastLoginTime" to customer.lastLogin?.let(::time), "preferredLocale" to "en_US",
        "c_addtoEmailList" to customer.subscribed, "c_countryCode" to customer.countryCode,
        "c_isActive" to customer.activated, "c_credentialsEnabled" to true
    )

    private fun registrationJson(registration: Registration): Map<String, Any?> = mapOf(
        "Id" to registration.id, "Name" to registration.id, "Reg_Product_Name__c" to registration.productName,
        "Color__c" to registration.color, "Reg_Serial_Id__c" to registration.serial, "Reg_Product_Id__c" to registration.id,
        "Date_of_Registration_Formula__c" to registration.registered, "Date_Of_Purchase__c" to registration.purchaseDate
    )

    private fun result(action: String): Map<String, Any> = mapOf("action" to action, "queryString" to "", "locale" to "en_US", "success" to true)

    private fun customerById(id: String) = customers.values.firstOrNull { it.id == id }

    private fun send(email: String, text: String) {
        mail.getOrPut(email.lowercase()) { mutableListOf() } += text
        println("[cloud] mail to $email: $text")
    }

    private fun newId(prefix: String) = prefix + ByteArray(12).also(random::nextBytes).joinToString("") { "%02x".format(it) }

    private fun newNumber() = "%08d".format(random.nextInt(100_000_000))

    private fun body(request: RecordedRequest): JsonObject =
        runCatching { JsonParser.parseString(request.body.readUtf8()).asJsonObject }.getOrNull() ?: JsonObject()

    private fun JsonObject.string(key: String): String = get(key)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()

    private fun json(value: Any): MockResponse =
        MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(value))

    private fun error(code: Int, message: String): MockResponse = json(mapOf("message" to message)).setResponseCode(code)

    private fun page(code: Int, html: String): MockResponse =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "text/html; charset=utf-8")
            .setBody("<html><body><p>$html</p></body></html>")

    companion object {
        private const val ACCESS_SECONDS = 3600L
        private const val REFRESH_SECONDS = 30L * 24 * 3600

        fun query(request: RecordedRequest): Map<String, String> =
            request.requestUrl?.let { url -> url.queryParameterNames.associateWith { url.queryParameter(it).orEmpty() } }.orEmpty()

        fun form(text: String): Map<String, String> = text.split('&').filter { '=' in it }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }

        fun time(date: Date): String =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)

        fun day(date: Date): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)
    }
}
