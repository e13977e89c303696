package custom;

//Interface Callback
//Dynamic callback Click adapter
public interface InterfaceClick {
       /**
        * Receives the position of the clicked item as an int.
        */
       public void onClick(int position);
}
