/*
 * Shows a list of documents, one row each, with the document name, an image of the proof loaded
 * from the upload base URL, and a status line chosen from the approval code. The adapter does not
 * act on row taps itself. The image and the reject panel each build a HashMap that describes the
 * document and the action, tagged by the "click" key, and pass it to the static successResponse
 * listener. Because that listener is static, one registration serves every instance, and the last
 * one set is the one that receives taps.
 */
package com.elviVel.provider.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elviVel.provider.CustomViews.CustomEditText;
import com.elviVel.provider.CustomViews.CustomTextView;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.Models.DocumentViewData_;
import com.elviVel.provider.R;

import java.util.HashMap;
import java.util.List;

public class ManageDocumentAdapter extends RecyclerView.Adapter<ManageDocumentAdapter.MyViewHolder> {
    /**
     * Public and static, so the screen that owns the list sets it directly; while it is null, taps
     * on the image or reject panel do nothing beyond logging.
     */
    public static SuccessResponse successResponse;
    public interface SuccessResponse {
        void onSuccess(HashMap<String, Object> hashMap);
    }
    private Context mContext;
    int i = 1;
    private List<DocumentViewData_> documentList;
    /**
     * Overwritten by every bind; the click handlers look their item up again by tag instead of
     * reading this field.
     */
    DocumentViewData_ listModel;
    SharedPreferences prefs;

    public ManageDocumentAdapter(Context context, List<DocumentViewData_> documentList) {
        this.mContext = context;
        this.documentList = documentList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_managedocument, parent, false);
        return new ManageDocumentAdapter.MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView txt_view_details,txt_reject_reason;
        public CustomEditText edt_document_name;
        public SimpleDraweeView iv_manage_view;
        public LinearLayout llRejectDocLyt;

        public MyViewHolder(View view) {
            super(view);
            txt_view_details = view.findViewById(R.id.txt_view_details);
            txt_reject_reason = view.findViewById(R.id.txt_reject_reason);
            edt_document_name = view.findViewById(R.id.edt_document_name);
            iv_manage_view = view.findViewById(R.id.iv_manage_views);
            llRejectDocLyt = view.findViewById(R.id.ll_reject_lyt);
        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        listModel = documentList.get(position);
        // String.valueOf turns the status into text for the switch. A null status becomes "null"
        // and, like any code other than 0, 1 or 2, falls to default, so the row keeps whatever
        // enabled states, status text and panel visibility its recycled holder last had.
        String approvedStatus = String.valueOf(listModel.getApprovedStatus());

        switch (approvedStatus) {
            // Code 0 shows the pending text with the status line disabled and the reject panel
            // hidden, while the image stays tappable.
            case "0":
                holder.iv_manage_view.setEnabled(true);
                holder.txt_view_details.setText(mContext.getResources().getString(R.string.manage_doc_pending));
                holder.txt_view_details.setEnabled(false);
                holder.llRejectDocLyt.setVisibility(View.GONE);
                break;

            // Code 1 is the accepted case and the only one that enables the status line.
            case "1":
                holder.iv_manage_view.setEnabled(true);
                holder.txt_view_details.setText(mContext.getResources().getString(R.string.manage_doc_accept));
                holder.txt_view_details.setEnabled(true);
                holder.llRejectDocLyt.setVisibility(View.GONE);
                break;

            // Code 2 disables the image and shows the reject panel with the reason; this is the
            // only path that sets the reason text.
            case "2":
                holder.iv_manage_view.setEnabled(false);
                holder.txt_view_details.setText(mContext.getResources().getString(R.string.manage_doc_reject_reupload));
                holder.txt_view_details.setEnabled(false);
                holder.llRejectDocLyt.setVisibility(View.VISIBLE);
                holder.txt_reject_reason.setText(String.valueOf(listModel.getReason()));
                break;

            default:
                break;
        }

        holder.edt_document_name.setText(String.valueOf(listModel.getDocumentName()));
        // The URI is the upload base URL with the stored proof value appended directly, so the
        // proof must be a path relative to that base.
        holder.iv_manage_view.setImageURI(Utils.BASE_URL_IMAGE_UPLOAD+listModel.getDocumentProof());

        // The position is stored in the tag at bind time and read back on click, so each handler
        // looks up the item its view was last bound to rather than a captured model.
        holder.iv_manage_view.setTag(position);
        holder.iv_manage_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int clickedPosition = (int) view.getTag();
                DocumentViewData_ listModel =   documentList.get(clickedPosition);
                Log.e("~~~~~~~~~~~", "onClick: ~~~~~~~~~~~~"+listModel.getDocument());
                // The listener tells the two actions apart by the "click" key: "view" here and
                // "imageUpload" in the reject panel handler.
                HashMap<String, Object> response = new HashMap<>();
                response.put("doc_name", listModel.getDocumentName());
                response.put("doc_proof", listModel.getDocumentProof());
                response.put("click", "view");
                if (successResponse != null) {
                    successResponse.onSuccess(response);
                }
            }
        });

        // The reject panel gets a tag and listener on every row, but it is only visible, and so
        // tappable, for code 2.
        holder.llRejectDocLyt.setTag(position);
        holder.llRejectDocLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int clickedPosition = (int) view.getTag();
                DocumentViewData_ listModel =   documentList.get(clickedPosition);
                Log.e("~~~~~~~~~~~", "onClick: ~~~~~~~~~~~~"+listModel.getDocument());
                HashMap<String, Object> response = new HashMap<>();
                // The upload action also sends the document id, which the view action omits;
                // doc_type and doc_name both carry the document name.
                response.put("doc_id", listModel.getId());
                response.put("doc_type", listModel.getDocumentName());
                response.put("doc_name", listModel.getDocumentName());
                response.put("doc_proof", listModel.getDocumentProof());
                response.put("click", "imageUpload");
                if (successResponse != null) {
                    successResponse.onSuccess(response);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return documentList.size();
    }

}
