/*
 * Draws one Taboola native recommendation inside the ad_container RelativeLayout of a list row.
 * Each bind empties the container and builds it again. It adds an "ad" label at the top left, then
 * a fixed-size thumbnail pinned to the right. The title goes below the label and to the left of
 * the thumbnail, and an optional branding line goes below the title. The label, thumbnail and
 * title receive generated ids before later views' layout rules point at them, so the order in
 * which they are built matters.
 */
package com.cynera.ndtv.cricket.common.taboola

import android.content.Context
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.support.v4.content.res.ResourcesCompat
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.cynera.ndtv.cricket.R
import com.cynera.ndtv.cricket.base.BaseViewHolder
import com.cynera.ndtv.cricket.common.utilities.StyledTextView
import com.cynera.ndtv.cricket.common.utilities.Utility
import com.cynera.ndtv.cricket.home.dto.BaseDataClass
import com.taboola.android.api.TBImageView
import com.taboola.android.api.TBRecommendationItem
import com.taboola.android.api.TBTextView

class TaboolaMidVH(itemView: View) : BaseViewHolder(itemView) {


    /**
     * Only the first element of dataSource is read; pos is used only as the row's tag.
     */
    override fun onBind(dataSource: List<BaseDataClass>, pos: Int) {
        setTaboolaAdsInNewsList(dataSource.get(0), pos)
    }

    fun setTaboolaAdsInNewsList(newsItems: BaseDataClass, position: Int) {
        itemView.setTag(position)
        // The holder is recycled, so views from the previous bind are cleared before rebuilding;
        // otherwise they would pile up.
        itemView.findViewById<RelativeLayout>(R.id.ad_container).removeAllViews()
        val context = itemView.context
        val adTagView = createAdTagView(context)
        addView(adTagView)
        // The cast requires a TaboolaNativeFeedModel; any other BaseDataClass throws
        // ClassCastException here.
        val model = newsItems as TaboolaNativeFeedModel
        val item = model.item
        var thumbnailView: TBImageView? = null
        var titleView: TBTextView? = null
        var brandingView: TBTextView? = null
        // Each view is built only when the view it anchors to exists. With a null item, only the
        // ad label is shown; null views are skipped by addView.
        if (item != null) {
            thumbnailView = createThumbnailView(itemView.context, item)
        }
        addView(thumbnailView)
        if (item != null && thumbnailView != null) {
            titleView = createTitleView(itemView.context, item, thumbnailView, adTagView)
        }
        addView(titleView)
        if (item != null && titleView != null) {
            brandingView = createBrandingView(itemView.context, item, titleView)
        }
        addView(brandingView)
    }

    private fun addView(view: View?) {
        // A view that still has a parent cannot be added to another ViewGroup, so it is detached
        // first.
        if (view != null && view.parent != null) {
            val parent = view.parent as ViewGroup
            parent.removeView(view)
        }
        if (view != null) {
            itemView.findViewById<RelativeLayout>(R.id.ad_container).addView(view)
        }
    }

    private fun createAdTagView(context: Context): StyledTextView {
        val textView = StyledTextView(context)
        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        textView.setPadding(context.resources.getDimension(R.dimen.padding_5).toInt(), 0, context.resources.getDimension(R.dimen.padding_5).toInt(), 0)
        textView.text = context.resources.getString(R.string.ad)
        textView.setBackgroundColor(ContextCompat.getColor(context, R.color.native_ad_yellow))
        textView.setTextColor(ContextCompat.getColor(context, R.color.white))
        // getDimension already returns pixels scaled for the screen, so COMPLEX_UNIT_PX keeps the
        // sp_10 size from being scaled twice.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.sp_10))
        textView.setCustomFont(context, context.resources.getString(R.string.product_sans_regular))
        // The id is required because the title's BELOW and ALIGN_LEFT rules refer to it.
        textView.id = Utility.generateViewId()
        textView.layoutParams = layoutParams
        return textView
    }

    private fun createBrandingView(context: Context, recommendationItem: TBRecommendationItem, titleView: TBTextView): TBTextView? {
        // When no branding view is returned, nothing is configured and null goes back, which
        // addView ignores.
        val brandingView = recommendationItem.getBrandingView(context)
        if (brandingView != null) {
            val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.addRule(RelativeLayout.BELOW, titleView.id)
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, titleView.id)

            brandingView.id = Utility.generateViewId()
            brandingView.setTextColor(ResourcesCompat.getColor(context.resources, R.color.news_list_taboola_branding, null))
            brandingView.setTypeface(Typeface.DEFAULT)
            brandingView.layoutParams = layoutParams
        }
        return brandingView
    }

    private fun createTitleView(context: Context, recommendationItem: TBRecommendationItem, imageView: TBImageView, adTagView: StyledTextView): TBTextView {
        val titleView = recommendationItem.getTitleView(context)
        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(RelativeLayout.BELOW, adTagView.id)
        // Staying LEFT_OF the thumbnail keeps long titles from running under the image, with a
        // dp_10 right margin as a gap.
        layoutParams.addRule(RelativeLayout.LEFT_OF, imageView.id)
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, adTagView.id)
        layoutParams.rightMargin = context.resources.getDimension(R.dimen.dp_10).toInt()
        titleView.id = Utility.generateViewId()
        titleView.setTextColor(ResourcesCompat.getColor(context.resources, R.color.black, null))
        // The font is loaded from assets again on each bind.
        titleView.setTypeface(Typeface.createFromAsset(context.assets, "fonts/Roboto-Regular.ttf"))
        // Titles are capped at three lines, and the END ellipsis marks any truncated text.
        titleView.maxLines = 3

        titleView.setEllipsize(TextUtils.TruncateAt.END)
        titleView.layoutParams = layoutParams
        return titleView
    }

    private fun createThumbnailView(context: Context, recommendationItem: TBRecommendationItem): TBImageView {
        val thumbnailView = recommendationItem.getThumbnailView(context)
        // The 100 x 70 dp size is converted to pixels because LayoutParams takes pixel values.
        val width = Utility.convertDpTOPixel(100, context)
        val height = Utility.convertDpTOPixel(70, context)
        val layoutParams = RelativeLayout.LayoutParams(width, height)
        // An anchor of -1 equals RelativeLayout.TRUE, which pins the thumbnail to the parent's
        // right edge.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1)
        thumbnailView.id = Utility.generateViewId()
        // The placeholder background shows until the recommendation image is drawn over it.
        thumbnailView.setBackground(ContextCompat.getDrawable(context, R.drawable.place_holder))
        thumbnailView.layoutParams = layoutParams
        return thumbnailView
    }
}
