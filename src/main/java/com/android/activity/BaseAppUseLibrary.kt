/*
 * Lets the user pick installed apps and saves the choice through Saver as two JSON lists of
 * package names. onCreate wires up the toolbar, list, search box, Apply button and select-all
 * toggle, then shows the subclass's loading indicator. initListAppModel builds AppModel entries on
 * a background coroutine and hands off to initListAppModelUi on the main thread, which restores
 * the saved selection and hides the loading indicator. Search filters the loaded apps by label,
 * and Apply splits every loaded app into selected and not-selected package names. Subclasses
 * supply the label and loading hooks, the back icon and the row layout.
 */
package com.android.activity

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.adapter.AppsAdapter
import com.android.model.AppModel
import com.android.utils.ApkInfoExtractor
import com.google.gson.Gson
import com.vpn.vpnlib.R
import com.vpn.vpnlib.Saver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class BaseAppUseLibrary :
    BaseActivityLibrary(), TextWatcher {
    private lateinit var recyclerView: RecyclerView
    private lateinit var edtSearch: EditText
    protected lateinit var btnApply: Button

    private lateinit var adapter: AppsAdapter
    /**
     * Filled by initListAppModel; search results are built from it and Apply reads it, so an app
     * hidden by a filter is still saved.
     */
    private val listApps = ArrayList<AppModel>()
    /**
     * Cleared and rebuilt on each Apply; initListAppModelUi also seeds it with the restored
     * package names.
     */
    private val listSelected = ArrayList<String>()
    private val listNotSelected = ArrayList<String>()

    /**
     * Records which way the select-all toggle last went; it decides the next toggle direction and
     * which subclass label hook runs.
     */
    private var isSelectAll = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lays content out behind the status bar; on Lollipop and later the bar is made
        // transparent so that content shows through.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.TRANSPARENT
        }

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(iconBack)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        val selectedApp = Saver.readString(this, "selectedApp", "")
        Log.d("apptag", "onCreate: $selectedApp")

        adapter = AppsAdapter(
            this,
            listApps,
            itemlayout
        )
        recyclerView = findViewById(R.id.rvApps)
        edtSearch = findViewById(R.id.edtSearch)
        btnApply = findViewById(R.id.btnApply)
        edtSearch.addTextChangedListener(this)
        recyclerView.adapter = adapter
        // With no item animator, selection and filter updates redraw rows without change
        // animations.
        recyclerView.itemAnimator = null
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        btnApply.setOnClickListener { onApplyPressed() }

        findViewById<TextView>(R.id.tvSelectAll).setOnClickListener {
            // Example: with isSelectAll false, a tap selects every app, flips the flag to true and
            // calls setTextALL; the next tap deselects all and calls setTextUnAll.
            adapter.selectAll(!isSelectAll)
            isSelectAll = !isSelectAll
            updateState()
        }

        // The load is launched first and loading() runs right after; dismisLoading is called only
        // when initListAppModelUi finishes on the main thread.
        initListAppModel()
        loading()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Reads the field rather than p0; a query of "  Ma " becomes "ma" and matches "Camera" and
     * "Drama", while an all-blank query restores the full list.
     */
    override fun afterTextChanged(p0: Editable?) {
        if (edtSearch.text.toString().trim().length > 0) {
            filterName(edtSearch.text.toString().trim().toLowerCase())
        } else {
            adapter.setListData(listApps)
        }
    }

    private fun filterName(filter: String) {
        val filteredList = ArrayList<AppModel>()

        for (item in listApps) {
            // Both sides are already lowercase, so the match ignores case; a null label throws
            // here.
            if (item.labelName!!.toLowerCase().contains(filter, ignoreCase = false)) {
                filteredList.add(item)
            }
        }

        adapter.setListData(filteredList)
    }

    /**
     * Reads isSelected from every loaded app, not only the visible rows, and stores both lists
     * under "selectedApp" and "notSelectedApp"; the former is what initListAppModelUi restores.
     */
    private fun onApplyPressed() {
        listSelected.clear()
        listNotSelected.clear()
        listApps.forEach {
            if (!it.isSelected) {
                listNotSelected.add(it.packageName)
            } else {
                listSelected.add(it.packageName)
            }
        }
        Log.d("apptag", "onApplyPressed: ${listSelected.size}/${listNotSelected.size}")
        Saver.write(this, "selectedApp", Gson().toJson(listSelected))
        Saver.write(this, "notSelectedApp", Gson().toJson(listNotSelected))
        Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun updateState() {
        if (isSelectAll) {
            setTextALL()
        } else if (!isSelectAll) {
            setTextUnAll()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Set after the activity finishes, so leaving this screen plays the stay and right_out
        // animations.
        overridePendingTransition(R.anim.stay, R.anim.right_out)
    }

    fun getAllInstalledApkInfo(): List<String> {
        val appInfoExtractor = ApkInfoExtractor(this)
        return appInfoExtractor.GetAllInstalledApkInfo()
    }

    fun initListAppModel() {
        // backgroundScope has no dispatcher, so this runs on Dispatchers.Default; each package
        // name becomes an AppModel with its name and icon before the UI step is launched.
        backgroundScope.launch {
            val all = getAllInstalledApkInfo()
            val apkInfoExtractor = ApkInfoExtractor(this@BaseAppUseLibrary)
            for (packageName in all) {
                val item = AppModel(
                    packageName,
                    apkInfoExtractor.GetAppName(packageName),
                    apkInfoExtractor.getAppIconByPackageName(packageName)
                )
                listApps.add(item)
            }

            initListAppModelUi(all)
        }
    }

    fun initListAppModelUi(listApp: List<String>) {
        // uiScope uses Dispatchers.Main, so the adapter and views are touched on the main thread
        // even though this is called from the background coroutine.
        uiScope.launch {
            val stringFromSharedPreferences =
                Saver.readString(this@BaseAppUseLibrary, "selectedApp", "")

            val listDt: ArrayList<String>
            // No saved selection yet: every app counts as selected
            if (stringFromSharedPreferences == "") {
                listDt = ArrayList<String>()
                for (item in this@BaseAppUseLibrary.listApps) {
                    listDt.add(item.packageName)
                }
                isSelectAll = true
                setTextALL()
            } else {
                // Parses the JSON array that Apply wrote back into package names.
                listDt = Gson().fromJson<ArrayList<String>>(
                    stringFromSharedPreferences,
                    ArrayList<String>().javaClass
                )
            }

            // Compares counts only: with 40 installed apps, 40 restored names turn select-all on
            // and 12 leave it off. With no saved data, listDt holds every loaded app, so this
            // takes the select-all branch.
            if (listDt.size == listApp.size) {
                isSelectAll = true
                setTextALL()
            } else {
                isSelectAll = false
                setTextUnAll()
            }

            adapter.setListData(this@BaseAppUseLibrary.listApps)
            listSelected.addAll(listDt)
            adapter.selectApp(listDt)
            // Apply becomes visible here, once the list and its restored selection are in place.
            btnApply.visibility = View.VISIBLE

            dismisLoading()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling both jobs stops an unfinished load, and a UI step launched after this does
        // not run its body.
        viewModelJob.cancel()
        viewJob.cancel()
    }

    /**
     * Property initialisers run at construction, before onCreate, even though these are declared
     * last.
     */
    private val viewModelJob = Job()
    private val viewJob = Job()
    private val backgroundScope = CoroutineScope(viewModelJob)
    private val uiScope = CoroutineScope(Dispatchers.Main + viewJob)

    /**
     * Subclass hooks: the two text hooks reflect select-all on or off, and loading and
     * dismisLoading bracket the app load.
     */
    protected abstract fun setTextALL()
    protected abstract fun setTextUnAll()
    protected abstract fun loading()
    protected abstract fun dismisLoading()
    abstract val iconBack: Int
    protected abstract val itemlayout: Int
}
