/*
 * Shows a QR code image with an optional tip line below it. The caller's key picks the source:
 * under ENCODE_STR the string is turned into an image here, and under IMAGE_URL an image is loaded
 * from that URL through GlideUtils. Image creation runs on the RxJava computation scheduler and
 * the bitmap is set on the main thread. show fills the arguments and drops any earlier back-stack
 * entry with the same tag before showing, so calling it again replaces the dialog rather than
 * stacking a second one.
 */
package com.quamevan.tv.player

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.quamevan.player.common.GlideUtils
import com.quamevan.player.common.widget.BaseDialogFragment
import com.quamevan.tv.R
import com.quamevan.tv.util.CodeUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class QRCodeDialog : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_qr_code, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.apply {
            // Encode the string into a QR image off the main thread; otherwise fall back to an image URL.
            getString(ENCODE_STR)?.apply {
                // CodeUtils.createImage gets the string, an 800 by 800 size and the launcher icon
                // bitmap; the one bitmap it returns is sent to the main thread for the ImageView.
                Observable.create<Bitmap> { e ->
                    e?.onNext(CodeUtils.createImage(this,
                            800, 800,
                            BitmapFactory
                                    .decodeResource(
                                            view.resources,
                                            R.mipmap.ic_launcher)))
                }
                        ?.subscribeOn(Schedulers.computation())
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe { bitmap ->
                            view.findViewById<ImageView>(R.id.qr_code)?.apply {
                                setImageBitmap(bitmap)
                            }
                        }
            } ?: getString(IMAGE_URL)?.apply {
                // Reached only when the bundle has no ENCODE_STR entry; the no-data image is
                // passed along with the target view.
                GlideUtils.loadNotAnimate(context, this, view.findViewById<ImageView>(R.id.qr_code), R.mipmap.img_search_no_data_get_mobile)
            }

            // The tip view is only updated when a tip is present.
            getString(ENCODE_STR_TIP)?.let { tip ->
                view.findViewById<TextView>(R.id.qr_code_tip)?.apply {
                    text = tip
                }
            }
        }

    }

    companion object {
        const val TAG = "QR_ENCODE_STR"
        const val IMAGE_URL = "QR_ENCODE_URL"
        const val ENCODE_STR = "QR_ENCODE_STR"
        const val ENCODE_STR_TIP = "QR_ENCODE_STR_TIP"
    }

    /**
     * key should be ENCODE_STR or IMAGE_URL; with any other key onViewCreated finds neither entry
     * and sets no image.
     */
    fun show(fragmentManager: FragmentManager, tag: String, key: String, encodeStr: String, tip: String) {
        val bundle = Bundle()
        bundle.putString(key, encodeStr)
        bundle.putString(ENCODE_STR_TIP, tip)
        arguments = bundle

        val ft = fragmentManager.beginTransaction()
        // The new transaction is put on the back stack under tag, and the inclusive pop removes
        // any earlier entry with that tag and everything above it.
        ft.addToBackStack(tag)
        fragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        // Commits the prepared transaction, adding this dialog under tag.
        show(ft, tag)
    }
}
