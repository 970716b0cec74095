package unnamed

import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

/**
 * A fragment's binding: bound to the fragment's view once it exists, else inflated (the view the
 * fragment returns from onCreateView); dropped when the view is destroyed.
 */
class ViewBindingLazy<B : ViewBinding>(private val bindingClass: Class<B>, private val fragment: Fragment) : Lazy<B?> {
    private var binding: B? = null

    override val value: B?
        get() {
            binding?.let { return it }
            val view = fragment.view
            val created = if (view != null) {
                bindingClass.getMethod("bind", View::class.java).invoke(null, view)
            } else {
                bindingClass.getMethod("inflate", LayoutInflater::class.java).invoke(null, fragment.layoutInflater)
            }
            binding = bindingClass.cast(created)
            fragment.viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    binding = null
                }
            })
            return binding
        }

    override fun isInitialized(): Boolean = binding != null
}
