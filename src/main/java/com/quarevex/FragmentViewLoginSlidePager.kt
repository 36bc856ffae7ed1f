/*
 * Builds one slide page that shows a title, a description and an image. newInstance stores the
 * three values in the fragment's arguments bundle under the keys "text", "img" and "description",
 * and onCreateView reads them back by the same keys. Renaming a key in one place but not the other
 * leaves that view empty.
 */
package com.quarevex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.tordavia.tesol.R

class FragmentViewLoginSlidePager : Fragment() {

    companion object {

        /**
         * Android keeps the arguments bundle when it recreates the fragment, so the slide content
         * survives rotation; image should be a drawable resource id.
         */
        fun newInstance(text: String?, description: String?, image: Int): FragmentViewLoginSlidePager {
            val fragment = FragmentViewLoginSlidePager()
            val args = Bundle()
            args.putString("text", text)
            args.putInt("img", image)
            args.putString("description", description)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_slide, container, false)
        val tv = view.findViewById<TextView>(R.id.title)
        val desc = view.findViewById<TextView>(R.id.details)
        // arguments!! throws if the fragment was built without newInstance.
        tv.text = arguments!!.getString("text")
        val img = view.findViewById<ImageView>(R.id.image)
        img.setImageResource(arguments!!.getInt("img"))
        desc.text = arguments!!.getString("description")

        return view
    }
}
