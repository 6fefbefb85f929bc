// A stand-in for the cloud's body codec (the maker's cloud and its body scheme):
// the stand-in cloud reads plain JSON, so the text is handed on unchanged both ways.
package crypto

object CloudCodec {
    fun encode(text: String): String = text

    fun decode(text: String): String = text
}
