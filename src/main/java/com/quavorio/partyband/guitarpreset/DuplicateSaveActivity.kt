/*
 * Lets the user name a guitar preset and pick its genre before duplicating or saving it, then
 * returns the choice to a suspended caller. start packs the preset and the page type into the
 * launch intent, registers a local broadcast receiver tied to a CompletableDeferred, launches the
 * activity and awaits that deferred. On the page, the name field and a single-choice genre list
 * feed result, and finish hands result to sendNullableRouteResult. Most state is held in lazies,
 * so the binding, the intent extras, the shared view model and the selected index are each built
 * on first use.
 */
package com.quavorio.partyband.guitarpreset

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import ext.sendNullableRouteResult
import app.databinding.DialogInputBinding
import app.databinding.ImageTextItemBinding4
import app.ids.DrawableRes
import app.ids.ResourceIds3
import app.ids.StringIds
import com.quavorio.partylight.util.SyncPushReceiver
import com.quavorio.roundToInt
import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPresetGenreList
import com.quavorio.widget.AppCompatBaseActivity
import com.quavorio.widget.ConfirmDialog
import com.galsaza.view.pagesmsccontent.Toaster
import kotlinx.coroutines.CompletableDeferred

class DuplicateSaveActivity : AppCompatBaseActivity() {

    companion object {

        // Opens the page and suspends until it broadcasts its result back.
        suspend fun start(
            context: Context, pageType: PageType, uiPreset: UiPresetSimpleItem
        ): DuplicateSaveResult? {
            val intent = bundleOf(
                "uiPreset" to uiPreset, "pageType" to pageType
            )
            val deferred = CompletableDeferred<DuplicateSaveResult?>()
            // Both names are prefixed with the class name; the receiver listens on the action and
            // is given the deferred and the extra key.
            val routeResultAction = "${DuplicateSaveActivity::class.java.name}.routeResultAction"
            val routeResult = "${DuplicateSaveActivity::class.java.name}.routeResult"
            val receiver = SyncPushReceiver(
                routeResultAction, context, deferred, routeResult
            )
            val localBroadcastManager = LocalBroadcastManager.getInstance(context)
            localBroadcastManager.registerReceiver(receiver, IntentFilter(routeResultAction))
            val activityIntent = Intent(context, DuplicateSaveActivity::class.java)
            activityIntent.putExtras(intent)
            context.startActivity(activityIntent)
            return deferred.await()
        }
    }

    /**
     * Stays null unless the save button sets it; finish forwards it either way.
     */
    private var result: DuplicateSaveResult? = null

    private val bindingLazy = lazy { createBinding() }
    private val pageTypeLazy = lazy { readPageType() }
    private val uiPresetLazy = lazy { readUiPreset() }
    private val viewModelLazy = lazy { createViewModel() }
    private val selectedIndexLazy = lazy { createSelectedIndex() }

    private val binding: DialogInputBinding
        get() = bindingLazy.value

    private val selectedIndex: MutableLiveData<Int>
        get() = selectedIndexLazy.value

    private val pageType: PageType
        get() = pageTypeLazy.value

    private val uiPreset: UiPresetSimpleItem
        get() = uiPresetLazy.value

    private val viewModel: GuitarPresetViewModel
        get() = viewModelLazy.value

    override fun finish() {
        super.finish()
        sendNullableRouteResult(result)
    }

    /**
     * Leaving needs confirmation: only the positive action runs the default back handling, which
     * finishes the page while result is still null; the negative action does nothing.
     */
    override fun onBackPressed() {
        ConfirmDialog(this,
            getString(ResourceIds3.leaveConfirmMessage),
            {
                super.onBackPressed()
            },
            {},
            getString(ResourceIds3.leaveConfirmPositive),
            getString(ResourceIds3.leaveConfirmNegative)).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.et.setText(uiPreset.presetName)
        binding.et.addTextChangedListener(afterTextChanged = { s ->
            updateSaveButton(s)
        })
        // The listener is added after setText and fires only on later edits, so the initial
        // enabled state is applied by hand.
        updateSaveButton(binding.et.text)

        setupViews()
        selectedIndex.observe(this) {
            refreshGenreList(it)
        }
    }

    private fun setupViews() {
        binding.imageView.setOnClickListener {
            onBackPressed()
        }
        binding.textView.text = getString(
            when (pageType) {
                PageType.Duplicate -> ResourceIds3.duplicateTitle
                PageType.Save -> ResourceIds3.saveTitle
            }
        )
        binding.button.setOnClickListener {
            runCatching {
                // If the preset's genre is missing from viewModel.genres, indexOf gave -1, so
                // genres[-1] throws and the failure is shown as a toast instead of finishing.
                result = DuplicateSaveResult(
                    binding.et.text.toString(),
                    viewModel.genres[selectedIndex.value ?: 0]
                )
                finish()
            }.onFailure {
                Toaster.showMessage("there is no selected genre $it")
            }
        }
    }

    private fun refreshGenreList(selectedIndex: Int) {
        // Rows are created only once, on the first emission; later calls only recolor the existing
        // children by position, so the children must stay in the same order as viewModel.genres.
        if (binding.llMusicGenreContainer.childCount == 0) {
            viewModel.genres.forEachIndexed { index, genre ->
                val genreBinding = ImageTextItemBinding4.inflate(layoutInflater).apply {
                    textView.text = genre.name
                    imageView.setImageResource(DrawableRes.genreNormalIcon)
                    root.setOnClickListener {
                        onGenreClick(index, it)
                    }
                }
                binding.llMusicGenreContainer.addView(
                    genreBinding.root, LinearLayout.LayoutParams(-1, roundToInt(56))
                )
            }
        }

        binding.llMusicGenreContainer.children.forEachIndexed { index, view ->
            val genreBinding = ImageTextItemBinding4.bind(view).apply {
                // With selectedIndex 2, only the third row gets the selected text color and icon;
                // a value of -1 highlights no row.
                textView.setTextColor(getColor(if (selectedIndex == index) StringIds.genreSelectedText else StringIds.genreNormalText))
                (if (selectedIndex == index) DrawableRes.genreSelectedIcon else DrawableRes.genreNormalIcon).let {
                    imageView.setImageResource(it)
                }
            }
        }
    }

    private fun onGenreClick(index: Int, it: View) {
        selectedIndex.value = index
    }

    private fun updateSaveButton(s: Editable?) {
        // Names made only of whitespace count as empty, so "  " keeps the button disabled.
        binding.button.isEnabled = !(s?.trim().isNullOrEmpty())
    }

    private fun createBinding(): DialogInputBinding {
        return DialogInputBinding.inflate(layoutInflater)
    }

    private fun createSelectedIndex(): MutableLiveData<Int> {
        // The initial selection is the preset's current genre; indexOf returns -1 when that genre
        // is absent.
        val selectedIndex = viewModel.genres.indexOf(uiPreset.genre)
        return MutableLiveData(selectedIndex)
    }

    private fun readPageType(): PageType {
        // Reads the extra that start stored; if the extra is missing, the cast of null fails.
        return intent.extras?.get("pageType") as PageType
    }

    private fun readUiPreset(): UiPresetSimpleItem {
        return intent.extras?.get("uiPreset") as UiPresetSimpleItem
    }

    private fun createViewModel(): GuitarPresetViewModel {
        // Scoped to GuitarPresetViewModelOwner rather than this activity, so it is not
        // tied to this page's lifecycle.
        return ViewModelProvider(GuitarPresetViewModelOwner)[GuitarPresetViewModel::class.java]
    }
}
