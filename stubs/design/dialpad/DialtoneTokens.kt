// Stand-in for the design-token package design.dialpad (not served by any registry): only the
// tokens that the library calls, with colours chosen for this project (light greys to near black,
// and one ramp each of purple, red, gold and green).
package design.dialpad

import androidx.compose.ui.graphics.Color

object DialtoneTokens {
    val dtColorBlack200 = Color(0xFFF4F4F6)
    val dtColorBlack300 = Color(0xFFDDDDE2)
    val dtColorBlack400 = Color(0xFFB0B0BA)
    val dtColorBlack500 = Color(0xFF7C7C88)
    val dtColorBlack600 = Color(0xFF55555F)
    val dtColorBlack900 = Color(0xFF1A1A20)
    val dtColorPurple100 = Color(0xFFEDE6FA)
    val dtColorPurple400 = Color(0xFF6B3FD4)
    val dtColorPurple500 = Color(0xFF5427B8)
    val dtColorPurple600 = Color(0xFF3F1A90)
    val dtColorRed100 = Color(0xFFFBE3E3)
    val dtColorRed300 = Color(0xFFD23030)
    val dtColorGold100 = Color(0xFFFFF4D6)
    val dtColorGold200 = Color(0xFFFCE39A)
    val dtColorGold300 = Color(0xFFE8B21C)
    val dtColorGreen100 = Color(0xFFE2F5E8)
    val dtColorGreen400 = Color(0xFF1E8E4A)
}
