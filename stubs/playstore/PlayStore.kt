/*
 * Stand-in for the Play Store's billing service, which no machine here has. It sells from a small
 * catalogue that a run or a test loads (stubs/catalogue.txt), can be switched off, and answers every
 * purchase unpaid unless a test's own call sets `paid`.
 */
package playstore

class Product(
    val id: String,
    val price: String,
    val priceMicros: Long,
    val currencyCode: String,
    val subscription: Boolean,
    val freeTrialDays: Int,
)

object PlayStore {
    private var catalogue = emptyList<Product>()

    /** When false, connecting fails with a message. */
    var available = true

    /** Whether purchases are paid: only a test's own call sets it. */
    var paid = false

    /** One product a line: `id;price;priceMicros;currencyCode;subs or inapp;freeTrialDays`. */
    fun load(text: String) {
        catalogue = text.lines().filter { it.isNotBlank() && !it.startsWith("#") }.map { line ->
            val fields = line.split(";")
            Product(fields[0], fields[1], fields[2].toLong(), fields[3], fields[4] == "subs", fields[5].toInt())
        }
    }

    /** Null once connected, else why not. */
    fun connect(): String? = if (available) null else "The billing service is unavailable"

    /**
     * Answers at once from the loaded catalogue, unlike Play Billing, whose
     * queryProductDetailsAsync hands product details to a listener once the service replies.
     */
    fun queryProducts(ids: List<String>, subscription: Boolean) =
        catalogue.filter { it.id in ids && it.subscription == subscription }

    /** Null when the product was bought and paid, else why not. */
    fun purchase(productId: String, subscription: Boolean): String? = connect() ?: when {
        queryProducts(listOf(productId), subscription).isEmpty() -> "The item is not sold as this kind of purchase"
        !paid -> "The payment was not completed"
        else -> null
    }
}
