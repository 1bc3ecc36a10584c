/*
 * Declares the squads screen's presenter and view pair: the presenter takes URL templates, series
 * and league ids and the playing XI, and the view receives a flat list of rows.
 */
package com.cynera.ndtv.cricket.matchDetail.squads

import com.cynera.ndtv.cricket.base.BaseContract
import com.cynera.ndtv.cricket.base.BaseMvpPresenter
import com.cynera.ndtv.cricket.home.dto.BaseDataClass
import com.cynera.ndtv.cricket.matches.dto.PlayerDTO

class SquadsContract : BaseContract() {

    interface SquadsPresenter : BaseMvpPresenter<SquadsView> {
        fun requestSquads(
            entityUrl: String,
            url: String,
            matchUrl: String,
            seriesId: String,
            leagueId: String,
            playingXI: ArrayList<PlayerDTO>
        )
    }

    interface SquadsView : BaseContract.View {
        fun onSquadsDataAvailable(data: List<@JvmSuppressWildcards BaseDataClass>)
    }
}
