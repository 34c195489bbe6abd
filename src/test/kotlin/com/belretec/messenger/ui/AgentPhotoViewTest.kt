/*
 * Renders AgentPhotoView in Robolectric's native graphics mode and inspects its child views by id.
 * The first test draws the photo ImageView's drawable into a 10×10 bitmap and compares the centre
 * pixel with the expected palette colour. It also checks the initial shown in the text view. The
 * second test moves the view from AgentAway to AgentOnline and expects the status background's
 * tint to be cleared.
 */
package com.belretec.messenger.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.ImageView
import android.widget.TextView
import com.belretec.messenger.support.AgentAway
import com.belretec.messenger.support.AgentOnline
import com.belretec.messenger.ui.customview.agentphoto.AgentPhotoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import no.norsatix.tienda.R

/** An agent without a photo: the initial on the colour its name picks, the palette's last colour included. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AgentPhotoViewTest {
    @Test
    fun `a name whose hash falls on the last palette colour is drawn on it`() {
        val context = RuntimeEnvironment.getApplication()
        val view = AgentPhotoView(context)
        // abs("Eva".hashCode()) % 5 = 4: the fifth of five colours.
        view.showAgent(name = "Eva", photoUrl = null)
        val bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
        // Bounds cover the whole bitmap before drawing, so the sampled centre pixel (5, 5) lies in
        // what was drawn.
        view.findViewById<ImageView>(R.id.imageViewAgentPhoto)!!.drawable.apply { setBounds(0, 0, 10, 10); draw(Canvas(bitmap)) }
        assertEquals(context.getColor(R.color.agent_photo_color_5), bitmap.getPixel(5, 5))
        // The initial is the name's first letter.
        assertEquals("E", view.findViewById<TextView>(R.id.textViewAgentInitial)!!.text)
    }

    @Test
    fun `an agent back online after being away loses the away colour`() {
        val view = AgentPhotoView(RuntimeEnvironment.getApplication())
        view.showAgent(name = "Eva", photoUrl = null)
        view.setState(AgentAway)
        view.setState(AgentOnline)
        // A null tint list means no tint is left on the status background.
        assertNull(view.findViewById<ImageView>(R.id.imageViewAgentStatusBackground)!!.imageTintList)
    }
}
