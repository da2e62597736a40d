/*
 * Shows a PDF whose URL and file name arrive in the launching intent. onCreate shows a progress
 * dialog and downloads the file with PRDownloader into the directory given by StorageLocator. When
 * the download completes, the dialog is dismissed and the saved file is rendered in the PDFView. A
 * second path renders a document returned as a content Uri to onActivityResult. The download
 * callbacks and the back handler share the progressDialog field, so onCreate creates it before
 * starting the download.
 */
package com.alroro.sarbjit.avvnlproject.mActivity

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener
import com.alroro.sarbjit.avvnlproject.R
import com.alroro.sarbjit.avvnlproject.mCommon.BillDownloadTask
import com.alroro.sarbjit.avvnlproject.utils.StorageLocator
import java.io.File

class PdfNewActivity : AppCompatActivity() {


    /**
     * Assigned in onCreate before downloadPdf runs, which the non-null assertions in the download
     * callbacks depend on.
     */
    var progressDialog: ProgressDialog? = null
        private set
    /**
     * Filled through a string template, so a missing "url" extra becomes the text "null" rather
     * than a null value.
     */
    var url = ""
        private set
    var fileName: String? = ""
        private set

    private fun downloadPdf(sUrl:String, sFileDirectory: String, sFileName: String) {
        val downloadPdfFile = PRDownloader.download(
            sUrl,        // Url of the file you want to download.
            sFileDirectory, // Directory on device where your downloaded file will be saved.
            sFileName    // Name with which you want to save your downloaded file.

        )
        // The download runs asynchronously. On completion, the file is reopened from the same
        // directory and name that were passed to the download.
        downloadPdfFile.build().start(object : OnDownloadListener {
            override fun onDownloadComplete() {
                val downloadedPdfFile =
                    File(sFileDirectory, sFileName)// Folder path of your downloaded file.
                progressDialog!!.dismiss()
                displayPdfFile(downloadedPdfFile)
            }

            override fun onError(error: com.downloader.Error) {
                progressDialog!!.dismiss()
                Toast.makeText(
                    this@PdfNewActivity,
                    "Error in downloading file : $error",
                    Toast.LENGTH_LONG
                ).show()
            }
        })
    }

    @SuppressLint("WrongViewCast")
    private fun displayPdfFile(file: File) {

        // If the layout has no view with this id, nothing is rendered and no error is shown.
        val pdfView: PDFView? =findViewById(R.id.pdfView)
        if(pdfView!=null)
        // Opens at the first page with vertical scrolling. A page that fails to render raises a
        // toast naming its page number.
        pdfView.fromFile(file).apply {
            password(null)
            defaultPage(0)
            enableSwipe(true)
            swipeHorizontal(false)
            enableDoubletap(true)
            onPageError(object : OnPageErrorListener {
                override fun onPageError(page: Int, t: Throwable?) {
                    Toast.makeText(this@PdfNewActivity, "Error at page: $page", Toast.LENGTH_LONG).show()
                }
            })
        }.load()
    }

    @SuppressLint("WrongViewCast")
    private fun displayPdfFromUri(uri: Uri?) {
        val pdfView: PDFView? =findViewById(R.id.pdfView)
        if(pdfView!=null)
            // The safe calls let a null Uri pass without rendering anything.
            pdfView.fromUri(uri)
                ?.apply {
                    defaultPage(0)
                    spacing(10)
                }
                ?.load()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun finish() {
        (window.decorView as ViewGroup).removeAllViews()
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reacts only to request code 99 with RESULT_OK and a non-null Intent.
        if (requestCode == 99 && resultCode == RESULT_OK && data != null) {
            val uri = data.data
            displayPdfFromUri(uri)
        }
    }

    /**
     * Both branches finish the activity. The dialog is dismissed first when it exists, and any
     * exception is only printed.
     */
    override fun onBackPressed() {
        try {
            if (progressDialog == null) {
                finish()
            } else {
                progressDialog!!.dismiss()
                finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("WrongViewCast")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf)
        // Must run before the download started at the end of this method.
        PRDownloader.initialize(applicationContext)
        val downloadImgVw: ImageView? = findViewById(R.id.downloadImgVw)
        val ivClose = findViewById<View>(R.id.image)
        ivClose?.setOnClickListener { finish() }
        progressDialog = ProgressDialog(this)
        progressDialog!!.setMessage("Loading...")
        progressDialog!!.show()
        url ="${intent.getStringExtra("url")}"
        fileName = intent.getStringExtra("file_name")
        println("pdf url PDFActivity= $url")
        println("pdf response  PDFActivity = "+ViewBillDetails.pdfResponse)
        downloadImgVw!!.setOnClickListener {
            // The download icon starts a separate BillDownloadTask for the same URL and name,
            // independent of the viewer's own download.
            BillDownloadTask(url, this@PdfNewActivity, fileName, "Bill Details").execute()
        }
        // A null fileName becomes "null" here, so the file is saved under that name.
        val downloadPdfName = "$fileName"
        val sFileDirectory = StorageLocator.getStoragePath(this)
        downloadPdf(url, sFileDirectory, downloadPdfName)
    }
}
