/*
 * Shows a list of sections that a presenter fetches from a link passed in the fragment arguments,
 * and reacts when a row is tapped. onCreate reads the link and title, updates the host
 * HomeActivity toolbar, starts bandwidth sampling and asks the presenter for data. The presenter
 * answers through onSettingsDataAvailable or onError, and both stop the sampling. A tapped row
 * either opens its URL in a web view or starts a feedback mail, whose body can carry the
 * connection type, carrier, OS release, app version, sampled bandwidth quality and the stored
 * registration id, DES-encrypted and hex-encoded.
 */
package com.cynera.ndtv.cricket.common.singleFragmentWithList

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.facebook.network.connectionclass.ConnectionClassManager
import com.facebook.network.connectionclass.DeviceBandwidthSampler
import com.cynera.ndtv.cricket.R
import com.cynera.ndtv.cricket.common.dto.Section
import com.cynera.ndtv.cricket.common.ui.BaseFragment
import com.cynera.ndtv.cricket.common.ui.HomeActivity
import com.cynera.ndtv.cricket.common.utilities.DividerItemDecorator
import com.cynera.ndtv.cricket.common.utilities.PreferenceHelper
import com.cynera.ndtv.cricket.settings.FeedBackFragment

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.text.MessageFormat

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.IvParameterSpec

/**
 * A fragment showing the list of [Section]s loaded from the section link passed in its arguments.
 */

class SingleFragmentWithList : BaseFragment(), SingleFragmentWithListContract.SettingsView, OnListFragmentInteractionListener {
    /**
     * Created and attached in onCreate and detached in onDestroy, so the presenter only calls back
     * while the fragment exists.
     */
    private var mPresenter: SingleFragmentWithListPresenter? = null
    /**
     * The one list handed to each new adapter; it is cleared and refilled on every result, so the
     * adapter never holds a stale copy.
     */
    private val mData: MutableList<Section> = mutableListOf()
    private lateinit var mRecyclerView: RecyclerView
    /**
     * Both stay empty unless the arguments carry a non-empty link, and an empty title turns off
     * page tracking in onResume and click tracking on feedback.
     */
    private var mUrl = ""
    private var mTitlte = ""
    /**
     * Set in onCreate and read later by getNetworkStrength when a feedback mail is built.
     */
    private lateinit var mConnectionClassManager: ConnectionClassManager
    private lateinit var mDeviceBandwidthSampler: DeviceBandwidthSampler
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = SingleFragmentWithListPresenter()
        mPresenter?.attachView(this)
        mConnectionClassManager = ConnectionClassManager.getInstance()
        mDeviceBandwidthSampler = DeviceBandwidthSampler.getInstance()
        // Sampling runs from here until the presenter reports data or an error, so the quality
        // read later reflects traffic during this load.
        mDeviceBandwidthSampler.startSampling()
        if (arguments != null) {

            // Only a non-empty link changes the toolbar and starts a request; otherwise the list
            // stays empty and the title is never read.
            if(!TextUtils.isEmpty(arguments!!.getString(ARG_SECTION_LINK))) {
                mUrl = arguments!!.getString(ARG_SECTION_LINK)
                (activity as HomeActivity).setToolbarSpinnerLayoutVisibility(View.GONE)
                (activity as HomeActivity).setToolbarTitleTextVisibility(View.VISIBLE)
                mTitlte=arguments!!.getString(ARG_TITLE)
                (activity as HomeActivity).setToolbarTitle(mTitlte)
                mPresenter?.requestSettingsData(mUrl)
            }

        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_settings, container, false)

        // The layout root must be a RecyclerView, or the lateinit mRecyclerView below is read
        // before it is set and throws.
        if (view is RecyclerView) {
            with(view) {
                mRecyclerView = this
            }
        }
        var divider: Drawable? = ContextCompat.getDrawable(mRecyclerView.getContext(), R.drawable.divider)
        var dividerItemDecoration = DividerItemDecorator(divider)
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        return view
    }

    /**
     * Returns the host activity, and throws a NullPointerException once the fragment is detached
     * from it.
     */
    override fun getContext(): Context = if (activity != null) {
        activity as Context
    } else {
    throw NullPointerException()
    }

    override fun onResume() {
        super.onResume()
        val trackListener = castToTrackListner()
        // The page is reported only when the host supplies a track listener and a title was passed
        // in.
        if (trackListener != null && !TextUtils.isEmpty(mTitlte)) {
            trackListener.onPageVisted(mTitlte)
            pushNonArticleScreenValue(mTitlte)
        }
    }
    /**
     * Needs onCreateView to have set mRecyclerView, and builds a new adapter over the refilled
     * mData each time.
     */
    override fun onSettingsDataAvailable(data: List<Section>) {
        mData.clear()
        mData.addAll(data)
        mRecyclerView.adapter = SingleFragmentWithListAdapter(mData, this)
        mDeviceBandwidthSampler.stopSampling()

    }

    override fun onError(error: String) {
        mDeviceBandwidthSampler.stopSampling()
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * A null item, or a type other than the two handled, matches no branch and does nothing.
     */
    override fun onListFragmentInteraction(item: Section?) {

        var email: String? = null

        // 10 opens the section link in a web view, 15 sends feedback by mail
        when (item?.type) {
            10 -> {
                // Navigation and the title change happen only when the host is a HomeActivity; any
                // other host ignores the tap.
                if (activity is HomeActivity) {
                    (activity as HomeActivity).replaceWebViewFragmentOnMainView(item!!.url)
                    (activity as HomeActivity).setToolbarTitle(item.title)
                }
            }
            15 -> {
                val trackListener = castToTrackListner()
                // The click event is sent only when a track listener exists and the fragment has a
                // title.
                if (trackListener != null && !TextUtils.isEmpty(mTitlte)) {
                    trackListener.onEventTriggered("Click", "Feedback")
                    pushScreenEvent("Click", "Feedback")
                }
                email = item?.url
                val subject: String = getString(R.string.feedback)


                // The item URL is used as the mail address and must not be null, or the !! throws;
                // passing true adds device diagnostics to the body.
                postFeedBack(email!!, true, subject, activity)
            }
        }
    }

    fun getListUrl(): String {
        return mUrl
    }

    fun getLTitle(): String {
        return mTitlte
    }

    companion object {

        private const val ARG_SECTION_LINK = "SECTION_LINK"
        private const val ARG_TITLE = "TITLE"

        /**
         * Stores the link and title in the arguments, where onCreate reads them back under the
         * same keys.
         */
        @JvmStatic
        fun getInstance(sectionLink: String,title: String):SingleFragmentWithList{
            val singleFragmentWithList = SingleFragmentWithList()
            val bundle = Bundle()
            bundle.putString(ARG_SECTION_LINK, sectionLink)
            bundle.putString(ARG_TITLE, title)
            singleFragmentWithList.arguments = bundle
            return singleFragmentWithList
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.detachView()
    }

    /**
     * Builds an ACTION_SENDTO intent with a mailto: URI, so only mail apps are offered in the
     * chooser.
     */
    public fun postFeedBack(email: String, shouldShowKey: Boolean, feedbackSubject: String,  ctx: Context?) {
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("mailto:$email")
        intent.putExtra(Intent.EXTRA_SUBJECT, feedbackSubject)
        intent.putExtra(Intent.EXTRA_SUBJECT, feedbackSubject)
        if (ctx != null) {
            // With shouldShowKey the body holds the diagnostics from getFeedbackExtraSubject;
            // otherwise it is a single newline.
            if (shouldShowKey) {
                intent.putExtra(Intent.EXTRA_TEXT, getFeedbackExtraSubject(ctx, "") + "\n")
            } else {
                intent.putExtra(Intent.EXTRA_TEXT, "\n")
            }
        }
        // ctx must be non-null, because only ActivityNotFoundException is caught, and that case
        // shows a toast instead of a chooser.
        try {
            ctx!!.startActivity(Intent.createChooser(intent, ctx.getResources().getString(R.string.sending_mail)))
        } catch (ex: ActivityNotFoundException) {
            if (ctx != null) {
                Toast.makeText(ctx.applicationContext, ctx.getResources().getString(R.string.feed_back_alert_msg), Toast.LENGTH_LONG).show()
            }
            ex.printStackTrace()
        }

    }

    /**
     * Collects labelled values in order: connection type, OS release, app version, bandwidth
     * quality, carrier and the encrypted registration id, then the footer from getExtraSubject,
     * and formats them through a MessageFormat.
     */
    fun getFeedbackExtraSubject(ctx: Context, feedback: String): String {
        val manufacturerString = Build.MANUFACTURER
        val manufacturer = manufacturerString.substring(0, 1).toUpperCase() + manufacturerString.substring(1)
        val format = ""
        val messageFormat = MessageFormat(format)
        return messageFormat.format(arrayOf(feedback, "", "", "", "", "\n", ctx.getString(R.string.network_info), getNetworkType(ctx), "\n", ctx.getString(R.string.device_os), Build.VERSION.RELEASE, "\n", ctx.getString(R.string.app_version_only), FeedBackFragment.getApplicationVersion(ctx), "\n", ctx.getString(R.string.network_speed), getNetworkStrength(ctx), "\n", ctx.getString(R.string.network_name), getNetworkProviderName(ctx),
                "\n", ctx.getString(R.string.devicetoken_info), encrypt(PreferenceHelper.getInstance(ctx).getRegistrationId()), "\n", getExtraSubject(ctx)))
    }

    /**
     * Gives the name of the quality class the Facebook connection-class manager has estimated from
     * the sampling that onCreate started.
     */
    private fun getNetworkStrength(ctx: Context): String {
        return mConnectionClassManager.currentBandwidthQuality.toString()
    }

    /**
     * Builds the mail footer from the app name and the device maker and model, formatted through a
     * MessageFormat.
     */
    private fun getExtraSubject(ctx: Context): String {
        val manufacturerString = Build.MANUFACTURER
        // Capitalises the first letter, so "samsung" becomes "Samsung"; an empty manufacturer
        // string would throw here.
        val manufacturer = manufacturerString.substring(0, 1).toUpperCase() + manufacturerString.substring(1)
        val subject = ""
        val messageFormat = MessageFormat(subject)
        return messageFormat.format(arrayOf<String>("----\n", ctx.getString(R.string.sent_via), ctx.getString(R.string.app_name), "Android App\n----",
                ctx.getString(R.string.new_line),
                ctx.getString(R.string.sent_from), manufacturer, Build.MODEL))
    }


    fun getNetworkType(context: Context): String {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = connectivityManager.activeNetworkInfo
        var networkType = "-"
        // Gives "-" when no network is active or connected, and also for connected types other
        // than Wi-Fi and mobile.
        if (info != null && info.isConnected) {

            if (info.type == ConnectivityManager.TYPE_WIFI) {
                networkType = context.getString(R.string.wifi)
            } else if (info.type == ConnectivityManager.TYPE_MOBILE) {
                networkType = context.getString(R.string.mobile)
            }
        }

        return networkType
    }

    fun getNetworkProviderName(context: Context): String {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = connectivityManager.activeNetworkInfo
        var carrierName = "-"
        if (info != null && info.isConnected) {
            if (info.type == ConnectivityManager.TYPE_WIFI) {
                carrierName = context.getString(R.string.wifi_carrier)
            } else if (info.type == ConnectivityManager.TYPE_MOBILE) {
                val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                try {

                    val name = manager.networkOperatorName
                    // Capitalises the operator name, so "abc" becomes "Abc"; an empty name makes
                    // substring throw, which is caught and turns into "-".
                    carrierName = name.substring(0, 1).toUpperCase() + name.substring(1)
                } catch (e: StringIndexOutOfBoundsException) {
                    carrierName = "-"
                }

            }
        }

        return carrierName
    }

    /**
     * Encrypts the UTF-8 bytes of message with DES in CBC mode with PKCS5 padding, using key and
     * IV bytes taken from UTF-8 strings, and returns the result as lowercase hex.
     */
    fun encrypt(message: String): String {

        var encrypter: Cipher? = null
        try {
            encrypter = Cipher.getInstance("DES/CBC/PKCS5Padding")

            val key = ""
            val iv = ""

            val keySpec = DESKeySpec(key.toByteArray(Charset.forName("UTF-8")))
            val keyFactory = SecretKeyFactory.getInstance("DES")
            val skey = keyFactory.generateSecret(keySpec)
            val ivSpec = IvParameterSpec(iv.toByteArray(Charset.forName("UTF-8")))

            // Any of the caught setup or cipher exceptions skips the return below and falls
            // through to the empty result.
            encrypter!!.init(Cipher.ENCRYPT_MODE, skey, ivSpec)

            val cleartext = message.toByteArray(Charset.forName("UTF-8"))
            val encrypted = encrypter.doFinal(cleartext)
            return toHexString(encrypted)

        } catch (e: NoSuchAlgorithmException) {

            e.printStackTrace()
        } catch (e: NoSuchPaddingException) {

            e.printStackTrace()
        } catch (e: BadPaddingException) {

            e.printStackTrace()
        } catch (e: InvalidKeyException) {

            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {

            e.printStackTrace()
        } catch (e: IllegalBlockSizeException) {

            e.printStackTrace()
        } catch (e: InvalidAlgorithmParameterException) {

            e.printStackTrace()
        } catch (e: InvalidKeySpecException) {

            e.printStackTrace()
        }

        // Reached only after one of the caught exceptions, so callers get an empty string rather
        // than an exception.
        return ""

    }

    private fun toHexString(b: ByteArray): String {
        val sb = StringBuffer()
        for (j in b.indices) {
            // Masking with 0xff turns a signed byte into 0 to 255, so -1 gives "ff"; a single
            // digit is padded, so 10 gives "0a" and every byte adds exactly two characters.
            var tmp = Integer.toHexString(b[j].toInt() and 0xff)
            if (tmp.length < 2) {
                tmp = "0$tmp"
            }
            sb.append(tmp)
        }
        return sb.toString()
    }



}
