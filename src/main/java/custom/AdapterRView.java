package custom;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvitia.android.R;
import com.garvitia.android.controller.ViewHolderRView;

import java.util.List;

/**
 * Adapter for BoilerplateItemRView rows. Only items of view type type_payment get the top-up
 * layout, an image and a click target. Every other type inflates the blank layout and binds
 * nothing.
 */
public class AdapterRView extends RecyclerView.Adapter<ViewHolderRView> {
	private List<BoilerplateItemRView> List_;
	protected Context Context_;
	protected Activity Activity_;

	LibGlide LibGlide_ = new LibGlide();
	BoilerplateItemRView BoilerplateItemRView_;
	private String type = "";

	/**
	 * The default listener does nothing, so clicks are ignored until a caller replaces this field.
	 */
	public InterfaceClick InterfaceClick_ = new InterfaceClick() {
		@Override
		public void onClick(int position) {}
	};

	public AdapterRView(Activity Activity_, Context Context_, List<BoilerplateItemRView> List_, RecyclerView recyclerView) {
		this.List_ = List_;
		this.Context_ = Context_;
		this.Activity_ = Activity_;
	}

	@Override
	public ViewHolderRView onCreateViewHolder(ViewGroup parent, int viewType) {
		int LayoutRes = R.layout.item_rview_blank;

		// view type type_payment is the payment item
		if(viewType == BoilerplateItemRView.type_payment){ LayoutRes = R.layout.item_rview_topup; }
		View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes, parent, false);

		ViewHolderRView ViewHolderRView_ = new ViewHolderRView(view);


		if(viewType == BoilerplateItemRView.type_payment){
			// The same ImageView is both the picture and the click target.
			ImageView ImageView_ = (ImageView) view.findViewById(R.id.ImageView); ViewHolderRView_.setImageView_typePayment(ImageView_);
			ViewHolderRView_.setViewClick_(view.findViewById(R.id.ImageView));
		}

		return ViewHolderRView_;
	}


	public static CfgIsdk cfg(){ return CfgIsdk.CfgIsdk_; }

	@Override
	public int getItemViewType(int position) {
		// If reading the item throws, the row falls back to type 0, which inflates the blank
		// layout.
		int type = 0;
		try{
			type = List_.get(position).getType();
		} catch(Exception er){}
		return type;
	}


	@Override
	public void onBindViewHolder(ViewHolderRView ViewHolderRView_, int position) {
		onBindViewHolder_fr_typePayment(ViewHolderRView_, position);
	}


	public void onBindViewHolder_fr_typePayment(ViewHolderRView ViewHolderRView_, int position) {
		// Rows that are not type_payment return before binding. The listener is set again on every
		// bind, so a click reports the position from the latest bind.
		int type = List_.get(position).getType(); if(type != BoilerplateItemRView.type_payment){ return; }
		try{

			BoilerplateItemRView_ = List_.get(position);
			LibGlide_.setImage(BoilerplateItemRView_.getUrl(),  Activity_,  ViewHolderRView_.getImageView_typePayment());
			ViewHolderRView_.getViewClick_().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					InterfaceClick_.onClick(position);
				}
			});

		} catch(Exception er){}
	}


	@Override
	public int getItemCount() {
		return List_.size();
	}



	public void setType(String pbType){
		type = pbType;
	}


}
